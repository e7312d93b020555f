/*
 * Formats epoch milliseconds as local date-time text for log lines. A new SimpleDateFormat is made
 * per call because that class is not thread-safe.
 */
package com.calmerel.lightidlib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtil {

    private TimeUtil() {
    }

    /**
     * Local time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
