/*
 * Holds three float components in public fields that getters read back; there are no setters, so
 * writers assign the fields directly.
 */
package com.calmerel.lightidlib.engine;

/**
 * Three components of a rotation or translation vector, filled by the native engine.
 */
public class QCMVector3 {
    public float value1;
    public float value2;
    public float value3;

    public float getValue1() {
        return value1;
    }

    public float getValue2() {
        return value2;
    }

    public float getValue3() {
        return value3;
    }

    @Override
    public String toString() {
        return "QCMVector3{" + value1 + ", " + value2 + ", " + value3 + '}';
    }
}
