/*
 * Checks whether the device has a connected active network, using the context held by
 * QuicmoManager. It answers false when that context, the connectivity service or an active network
 * is missing.
 */
package com.calmerel.lightidlib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calmerel.lightidlib.engine.QuicmoManager;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * Whether the active network is connected; false while QuicmoManager has no context.
     */
    public static boolean isNetworkConnected() {
        Context context = QuicmoManager.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
