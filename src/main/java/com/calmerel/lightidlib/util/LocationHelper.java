/*
 * Process-wide location source. getInstance builds one helper on the application context, and
 * requestLocation pushes fixes to a caller's LocationCallback. Each call first reports the newest
 * cached fix across the GPS and network providers. It then swaps the single stored listener for a
 * new one bound to the new callback, so only the latest caller keeps receiving updates. Updates
 * arrive on the main looper, with a minimum spacing of 5000 ms and 1 m.
 */
package com.calmerel.lightidlib.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Reads the last known location and then follows updates from the GPS and network providers.
 */
public final class LocationHelper {
    /**
     * Minimum interval and minimum distance passed to requestLocationUpdates for each provider.
     */
    private static final long MIN_TIME_MS = 5000;
    private static final float MIN_DISTANCE_M = 1f;
    private static final String[] PROVIDERS =
            {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    /**
     * Created on the first getInstance call and kept for the life of the process; the context
     * passed to later calls is ignored.
     */
    private static LocationHelper instance;

    private final LocationManager locationManager;
    /**
     * Listener of the latest requestLocation call, kept so that the next call can unregister it.
     */
    private LocationListener listener;

    public interface LocationCallback {
        void onLastKnownLocation(Location location);

        void onLocationChanged2(Location location);
    }

    private LocationHelper(Context context) {
        // Using the application context keeps the singleton from holding on to an Activity.
        locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    /**
     * Reports the newest last known fix, if any, then registers for updates on every enabled
     * provider, replacing the updates of an earlier call. Without location permission nothing is
     * reported.
     */
    public synchronized void requestLocation(final LocationCallback callback) {
        if (locationManager == null) {
            return;
        }
        try {
            Location last = null;
            for (String provider : PROVIDERS) {
                Location location = locationManager.getLastKnownLocation(provider);
                // Picks the newest fix by time: with a GPS fix at time 1000 and a network fix at
                // 2000, the network fix wins; on a tie the GPS fix, which is seen first, stays.
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            if (last != null) {
                callback.onLastKnownLocation(last);
            }
            // Removing the previous listener stops an earlier caller's callback from receiving the
            // fixes meant for the new one.
            if (listener != null) {
                locationManager.removeUpdates(listener);
            }
            listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    callback.onLocationChanged2(location);
                }

                // Abstract before API 30; only fixes matter here.
                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    Logger.d("location provider " + provider + " status " + status);
                }

                @Override
                public void onProviderEnabled(String provider) {
                    Logger.d("location provider enabled " + provider);
                }

                @Override
                public void onProviderDisabled(String provider) {
                    Logger.d("location provider disabled " + provider);
                }
            };
            for (String provider : PROVIDERS) {
                // A disabled provider gets no registration, and this call does not pick it up if
                // it is enabled later.
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M,
                            listener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            // Missing permission can surface at getLastKnownLocation or at requestLocationUpdates.
            // In the second case the old listener is already removed, and the new one may be
            // registered on only some providers.
            Logger.warn("no location permission: " + e.getMessage());
        }
    }
}
