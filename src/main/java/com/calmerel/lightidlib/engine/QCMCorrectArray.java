package com.calmerel.lightidlib.engine;

/**
 * Correction values of a light, as the decode service's correct array holds them.
 */
public class QCMCorrectArray {
    public float[] arr;
}
