/*
 * Plain holder of roll, pitch and yaw doubles; public fields with setters only, each 0.0 until
 * set.
 */
package com.calmerel.lightidlib.engine;

/**
 * Mounting angle of a light, as the decode service answers it.
 */
public class QCMEulerAngInfos {
    public double roll;
    public double pitch;
    public double yaw;

    public void setRoll(double roll) {
        this.roll = roll;
    }

    public void setPitch(double pitch) {
        this.pitch = pitch;
    }

    public void setYaw(double yaw) {
        this.yaw = yaw;
    }
}
