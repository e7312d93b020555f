/*
 * Works out which permissions from a fixed list the app has not been granted. lacksPermissions
 * empties a shared list, tests each entry with lackPermission, and adds every denied one.
 * getPermissions then returns that same list, so its contents are only current after
 * lacksPermissions has run.
 */
package com.calmerel.lightidlib.engine;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: Check permissions
 */
public class PermissionsChecker {
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE,
    };

    private final Context mContext;
    private List<String> requiredPermissions;

    public PermissionsChecker(Context context) {
        // Keeps the application context rather than the context passed in, so the checker does not
        // hold on to a shorter-lived Activity.
        mContext = context.getApplicationContext();
        requiredPermissions = new ArrayList<>();
    }

    // When lacking permissions : return true;
    // When no lacking permissions : return false;
    public boolean lacksPermissions() {
        // Emptied first so that repeated calls do not add the same permission more than once.
        requiredPermissions.clear();
        for (String permission : PERMISSIONS) {
            if (lackPermission(permission)) {
                requiredPermissions.add(permission);
            }
        }
        return !requiredPermissions.isEmpty();
    }

    public List<String> getPermissions() {
        // Returns the live list, not a copy; the next lacksPermissions call empties and refills
        // it.
        return requiredPermissions;
    }

    // Determine whether you lack a permission
    // When lacking permissions : return true;
    public boolean lackPermission(String permission) {
        // Counts as lacking only when the result equals PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
