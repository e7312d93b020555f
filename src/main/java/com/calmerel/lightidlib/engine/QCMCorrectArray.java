package com.calmerel.lightidlib.engine;

/**
 * Stands for the correction values of a light (the decode service's correct array). BaseQuicmoInfo
 * has a field of this type that nothing sets, so the class holds no values.
 */
public class QCMCorrectArray {
}
