/*
 * Tracks whether the network is up through one static BroadcastReceiver. register seeds networkOk
 * from NetworkUtils and listens for connectivity broadcasts on the application context, and
 * onReceive checks the network again on each broadcast. Listeners are called only when the state
 * flips, so repeated broadcasts with no change notify nobody. All state is static and shared by
 * every caller, and unregister clears it so register can run again.
 */
package com.calmerel.lightidlib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.calmerel.lightidlib.util.NetworkUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches connectivity broadcasts, keeps networkOk current and tells the listeners when the
 * network comes or goes.
 */
public class NetStateChangeReceiver extends BroadcastReceiver {

    /** Whether the active network was connected at the last broadcast. */
    public static volatile boolean networkOk;

    /**
     * Copy-on-write, so listeners can be added or removed while onReceive is iterating.
     */
    private static final List<ConnectivityListener> listeners = new CopyOnWriteArrayList<>();

    private static NetStateChangeReceiver receiver;
    private static Context registeredContext;

    public interface ConnectivityListener {
        void onConnected();

        void onDisconnected();
    }

    /**
     * Registers one receiver on the application context; later calls do nothing until unregister.
     */
    @SuppressWarnings("deprecation")
    public static synchronized void register(Context context) {
        if (receiver != null) {
            return;
        }
        // The application context is kept rather than the caller's, so registering from an
        // activity does not hold on to that activity.
        registeredContext = context.getApplicationContext();
        // Seeded before registering, so the first broadcast is compared against the real current
        // state rather than the default false.
        networkOk = NetworkUtils.isNetworkConnected();
        receiver = new NetStateChangeReceiver();
        registeredContext.registerReceiver(receiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Unregisters the receiver from the context register used; does nothing when none is
     * registered.
     */
    public static synchronized void unregister(Context context) {
        if (receiver == null) {
            return;
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; swallowing it lets the fields below still be cleared.
        try {
            registeredContext.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // Already unregistered by the system.
        }
        receiver = null;
        registeredContext = null;
    }

    public static void addListener(ConnectivityListener listener) {
        // A listener added twice is stored and notified once; null is ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(ConnectivityListener listener) {
        listeners.remove(listener);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        boolean connected = NetworkUtils.isNetworkConnected();
        // With no change, such as a broadcast while already connected, networkOk stays true and no
        // listener is called.
        if (connected == networkOk) {
            return;
        }
        networkOk = connected;
        for (ConnectivityListener listener : listeners) {
            if (connected) {
                listener.onConnected();
            } else {
                listener.onDisconnected();
            }
        }
    }
}
