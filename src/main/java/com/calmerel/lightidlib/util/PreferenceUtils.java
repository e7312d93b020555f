/*
 * Typed access to one private preferences file. putPreference stores Long values as longs and
 * everything else as strings, and getPreference picks its getter from the type of the default. A
 * key must therefore be read with a default of the same kind it was written with.
 */
package com.calmerel.lightidlib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String and Long values in one SharedPreferences file.
 */
public final class PreferenceUtils {
    private static final String FILE_NAME = "lightid_sdk";

    private PreferenceUtils() {
    }

    /**
     * Reads key as the type of defaultValue (Long or String); defaultValue when the key is absent.
     */
    public static Object getPreference(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Long) {
            // The default must match the stored type: a Long default on a key that holds a string
            // makes getLong throw ClassCastException.
            return sp.getLong(key, (Long) defaultValue);
        }
        // Any non-Long default, such as Integer 7, is turned into the string "7", so the result is
        // always a String or null.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    /**
     * Stores a Long as long and anything else as its string; null removes the key.
     */
    public static void putPreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        // apply writes to disk in the background, and the new value is visible to reads in this
        // process at once.
        editor.apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
