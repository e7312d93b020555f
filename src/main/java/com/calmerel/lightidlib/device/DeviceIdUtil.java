/*
 * Gives each installation one random UUID. initDeviceId creates it once and stores it under
 * device_id through PreferenceUtils, and getDeviceId reads it back.
 */
package com.calmerel.lightidlib.device;

import android.content.Context;

import com.calmerel.lightidlib.util.PreferenceUtils;

import java.util.UUID;

/**
 * One random id per installation, kept in the SDK's preferences.
 */
public final class DeviceIdUtil {
    private static final String KEY_DEVICE_ID = "device_id";

    private DeviceIdUtil() {
    }

    /**
     * The stored id; "" until initDeviceId has made one or when there is no context.
     */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        return (String) PreferenceUtils.getPreference(context, KEY_DEVICE_ID, "");
    }

    /**
     * Makes and stores a random UUID unless an id is already stored. Callers run it on the
     * background executor.
     */
    public static synchronized void initDeviceId(Context context) {
        // The check and the write both run under the class lock, so two concurrent calls cannot
        // store two different ids.
        if (getDeviceId(context).isEmpty()) {
            PreferenceUtils.putPreference(context, KEY_DEVICE_ID, UUID.randomUUID().toString());
        }
    }
}
