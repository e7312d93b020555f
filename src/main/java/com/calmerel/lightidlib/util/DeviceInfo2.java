/*
 * Static helpers that read device facts: the build's brand and model, the platform API level,
 * telephony identifiers and the application's manifest meta-data. The two telephony readers share
 * telephony(), which returns null when there is no context or no READ_PHONE_STATE. Each reader
 * therefore returns an empty string instead of throwing when the permission, the service or the
 * value is missing.
 */
package com.calmerel.lightidlib.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

public final class DeviceInfo2 {

    private DeviceInfo2() {
    }

    /**
     * Brand and model joined by '_', spaces replaced by '_', e.g. "google_Pixel_7".
     */
    public static String getBrandAndModel() {
        // Only spaces are replaced and other characters are kept: brand "my brand" and model "X 1"
        // give "my_brand_X_1".
        return (Build.BRAND + "_" + Build.MODEL).replace(' ', '_');
    }

    /**
     * The device IMEI, or "" when it cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        TelephonyManager tm = telephony(context);
        if (tm == null) {
            return "";
        }
        try {
            // The permission check in telephony() does not rule out a SecurityException here, so
            // the catch below also turns that case into "".
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The subscriber id (IMSI), or "" when it cannot be read.
     */
    public static String getSubscriberId(Context context) {
        TelephonyManager tm = telephony(context);
        if (tm == null) {
            return "";
        }
        try {
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * This is the API level of the running platform, not the app's target level.
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isSdkAbove(int version) {
        // The check is inclusive: isSdkAbove(26) on an API 26 device returns true.
        return Build.VERSION.SDK_INT >= version;
    }

    /**
     * The application's manifest meta-data string for key, or "" when absent.
     */
    public static String getMetaData(Context context, String key) {
        if (context == null) {
            return "";
        }
        try {
            // GET_META_DATA is needed for info.metaData to be filled; without the flag the bundle
            // is null and every key reads as "".
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Non-string values go through toString, so an integer meta-data value 5 comes back as
            // "5".
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static TelephonyManager telephony(Context context) {
        // Shared gate for getImei and getSubscriberId: a null context or a missing
        // READ_PHONE_STATE grant yields null, and the callers map that to "".
        if (context == null || context.checkCallingOrSelfPermission(
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
