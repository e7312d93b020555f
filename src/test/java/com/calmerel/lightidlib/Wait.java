/*
 * Polling helpers for Robolectric tests, each bounded by 20 s and ending in a JUnit failure. Every
 * round first runs the main looper's pending tasks, so callbacks posted to the main thread can
 * arrive between checks. grantPermissions reads the requested permissions from the app's own
 * package info.
 */
package com.calmerel.lightidlib;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * The tests' shared steps: waits that run the main looper's posted work, for at most 20 s, and
 * the user's grant of the SDK's permissions.
 */
public final class Wait {

    public interface Check {
        boolean holds() throws Exception;
    }

    private Wait() {
    }

    public static void waitFor(Check check) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Without this idle, results posted to the main looper would never run and the check
            // could not turn true.
            shadowOf(Looper.getMainLooper()).idle();
            if (check.holds()) {
                return;
            }
            // Gives background threads time between rounds without spinning.
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The next item of queue that passes check. */
    public static <T> T next(BlockingQueue<T> queue, Predicate<T> check) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Waits up to 20 ms per round; an item that fails check is dropped from the queue, not
            // put back.
            T item = queue.poll(20, TimeUnit.MILLISECONDS);
            if (item != null && check.test(item)) {
                return item;
            }
        }
        fail("no such item within 20 s");
        // Unreachable, as fail throws; it only satisfies the return type.
        return null;
    }

    /** Grants every permission that the manifest requests. */
    public static void grantPermissions(Application app) throws Exception {
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions);
    }
}
