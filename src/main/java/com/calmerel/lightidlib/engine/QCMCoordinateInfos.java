/*
 * Plain holder of four doubles with setters; the fields are also public, so values are read
 * directly. Each field is 0.0 until it is set.
 */
package com.calmerel.lightidlib.engine;

/**
 * Geographic coordinate of a light, as the decode service answers it.
 */
public class QCMCoordinateInfos {
    public double latitude;
    public double longitude;
    public double altitude;
    public double height;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setHeight(double height) {
        this.height = height;
    }
}
