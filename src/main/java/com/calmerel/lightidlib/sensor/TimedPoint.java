/*
 * Mutable value that pairs a long timestamp with three float readings, accX, accY and accZ, all
 * public and set by the constructor.
 */
package com.calmerel.lightidlib.sensor;

public class TimedPoint {
    public long timestamp;
    public float accX;
    public float accY;
    public float accZ;

    public TimedPoint(long timestamp,
                      float accX,
                      float accY,
                      float accZ) {
        this.timestamp = timestamp;
        this.accX = accX;
        this.accY = accY;
        this.accZ = accZ;
    }
}
