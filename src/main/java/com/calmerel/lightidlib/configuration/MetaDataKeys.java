/*
 * Key strings for the app ID and secret in the application's manifest meta-data.
 */
package com.calmerel.lightidlib.configuration;

/**
 * Names of the application's manifest meta-data.
 */
public final class MetaDataKeys {
    public static final String APP_ID = "com.calmerel.lightidlib.APP_ID";
    public static final String APP_SECRET = "com.calmerel.lightidlib.APP_SECRET";
}
