/*
 * Constants for the gRPC decode channel: its port and the name of its certificate asset.
 */
package com.calmerel.lightidlib.configuration;

public final class GrpcConfig {
    public static final int PORT = 50051;
    /**
     * Asset holding the certificate the decode channel trusts.
     */
    public static final String CERT_NAME = "lid-server.cer";
}
