/*
 * Holds the server base URL; unlike the API and DNS base URLs, it has no trailing slash.
 */
package com.calmerel.lightidlib.configuration;

public final class ServerConfig {
    public static final String BASE_URL = "https://lid.sdk-vendor.example";
}
