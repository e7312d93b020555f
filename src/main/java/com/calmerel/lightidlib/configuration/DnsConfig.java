/*
 * Holds the base URL of the DNS service as one constant.
 */
package com.calmerel.lightidlib.configuration;

public final class DnsConfig {
    public static final String BASE_URL = "https://dns.sdk-vendor.example/";
}
