/*
 * Pairs a light struct index with an array of object points; toString prints both.
 */
package com.calmerel.lightidlib.jni;

import java.util.Arrays;

public class LabelSize {
    int lightStructIndex;
    /**
     * The 15-element default is always replaced by the constructor argument, so the array's length
     * is whatever the caller passes, possibly null.
     */
    float[] objectPoints = new float[15];

    public LabelSize(int lightStructIndex, float[] objectPoints) {
        this.lightStructIndex = lightStructIndex;
        // Keeps the caller's array reference; later edits to that array show through
        // getObjectPoints.
        this.objectPoints = objectPoints;
    }


    public int getLightStructIndex() {
        return lightStructIndex;
    }

    public void setLightStructIndex(int lightStructIndex) {
        this.lightStructIndex = lightStructIndex;
    }

    public float[] getObjectPoints() {
        return objectPoints;
    }

    public void setObjectPoints(float[] objectPoints) {
        this.objectPoints = objectPoints;
    }

    @Override
    public String toString() {
        return "LabelSize{" +
                "lightStructIndex=" + lightStructIndex +
                ", objectPoints=" + Arrays.toString(objectPoints) +
                '}';
    }
}
