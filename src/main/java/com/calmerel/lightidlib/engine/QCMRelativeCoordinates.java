/*
 * Plain holder of x, y and z floats and a validity flag, written directly through public fields;
 * toString prints all four.
 */
package com.calmerel.lightidlib.engine;

/**
 * Position of a light relative to the camera, filled by the native engine.
 */
public class QCMRelativeCoordinates {
    public float x;
    public float y;
    public float z;
    public boolean isPositioningAreaValid;

    @Override
    public String toString() {
        return "QCMRelativeCoordinates{x=" + x + ", y=" + y + ", z=" + z
                + ", isPositioningAreaValid=" + isPositioningAreaValid + '}';
    }
}
