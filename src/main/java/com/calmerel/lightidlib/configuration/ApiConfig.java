/*
 * Holds the base URL of the test API as one constant.
 */
package com.calmerel.lightidlib.configuration;

public final class ApiConfig {
    public static final String TEST_URL = "https://api-test.sdk-vendor.example/";
}
