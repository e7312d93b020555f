package com.calmerel.lightidlib;

/**
 * Build switches of the engine.
 */
public class Switches {
    /**
     * Local decode mode: the light list is fetched and lights are matched on the device instead of
     * being decoded by the gRPC service.
     */
    public static boolean DISABLED = false;

    /**
     * Offline, initialization loads the configs saved by an earlier start.
     */
    public static boolean offlineConfigEnabled = true;
}
