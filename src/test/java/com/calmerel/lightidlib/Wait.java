package com.calmerel.lightidlib;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * Runs the main looper's posted work until a check holds, for at most 20 s.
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
            shadowOf(Looper.getMainLooper()).idle();
            if (check.holds()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
