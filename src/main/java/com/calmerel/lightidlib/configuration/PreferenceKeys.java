/*
 * Preference key names for the stored light list and its update time.
 */
package com.calmerel.lightidlib.configuration;

public final class PreferenceKeys {
    public static final String LID_LIST = "LID_LIST";
    public static final String LID_LIST_UPDATE_TIME = "LID_LIST_UPDATE_TIME";
}
