/*
 * Drives one JUnit test, run, through Robolectric; main runs it with JUnitCore, prints each
 * failure's trace and exits 0 or 1. run installs its own default uncaught-exception handler for
 * the whole of runApp and restores the earlier one afterwards. runApp waits for the licence
 * answer, reads the SDK's shared preferences and QuicmoManager, installs CameraStandIn with two
 * lights, grants every requested permission, then builds ExampleActivity and takes it through
 * pause, stop and destroy. showLog runs after each step, so only new SDK lines are printed;
 * tokenCallbackFailure and logsShown are the state shared between these steps.
 */
package tw.com.renritia.sdk.lightsdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.calmerel.lightidlib.engine.QuicmoManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import stub.camera.CameraStandIn;
import stub.camera.CaptureSessionShadow;
import stub.camera.ImageReaderShadow;
import stub.camera.SurfaceImageShadow;

/**
 * Runs the example app under Robolectric, the host here, as a device would: starts the app, waits
 * for the licence check's answer, shows what it left behind, grants the app's permissions as its
 * user would, and takes the activity through its life. Prints each step and the SDK's log lines.
 * Started by example/run.sh (main), with example/AndroidManifest.xml as Robolectric's manifest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ImageReaderShadow.class, SurfaceImageShadow.class, CaptureSessionShadow.class})
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ExampleRun {

    // Used only in the text printed for the start step.
    private static final String TOKEN_URL = "https://api.sdk-vendor.example/get_access_token";

    // Written by the handler that run installs, possibly on another thread, and polled by
    // waitForLicenceAnswer; volatile makes the write visible to that loop.
    private volatile Throwable tokenCallbackFailure;
    // Index into ShadowLog.getLogs() of the first line showLog has not yet printed.
    private int logsShown;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(ExampleRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit code 1 on any failure lets the calling script see it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // LightSearcher.init reads the token answer on an OkHttp thread, and an answer without a
        // token ends that thread with an exception: caught here, set before the app starts.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> tokenCallbackFailure = e);
        try {
            runApp();
        } finally {
            // Restored even when runApp throws, so the handler does not outlive the test.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    private void runApp() throws Exception {
        System.out.println("== starting the app (onCreate: LightSearcher.init sends the API key to "
                + TOKEN_URL + ")");
        // With LazyApplication ON, this first access creates the application and runs its
        // onCreate.
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("app " + app.getClass().getName() + ", package "
                + app.getPackageName());
        waitForLicenceAnswer();
        showLog();
        // The three branches match the three ways waitForLicenceAnswer's loop ends: an exception
        // caught by the handler, a LiGApp log line, or the 30 s deadline.
        if (tokenCallbackFailure != null) {
            System.out.println("licence check: refused, the answer carries no token ("
                    + tokenCallbackFailure + "); LightSearcher.init ends there");
        } else if (!ShadowLog.getLogsForTag("LiGApp").isEmpty()) {
            System.out.println("licence check: the token request failed; LightSearcher.init ends"
                    + " there");
        } else {
            System.out.println("licence check: no answer within 30 s");
        }
        // The default "" means no token was stored; it is printed as none.
        String token = app.getSharedPreferences("LiGSDK", Context.MODE_PRIVATE)
                .getString("token", "");
        System.out.println("token cached: " + (token.isEmpty() ? "none" : token)
                + " (LiGSDK shared preferences)");
        System.out.println("engine started: " + (QuicmoManager.getContext() != null)
                + " (QuicmoManager.getContext() is " + QuicmoManager.getContext() + ")");

        // Installed after the licence step and before any activity, so the camera exists by the
        // time onResume starts the search.
        CameraStandIn.install(app);
        // Two lights at (400, 300) and (800, 200) with codes 5 and 9, matching the text printed
        // next; the other arguments are passed as they stand.
        CameraStandIn.setScene(CameraStandIn.BACKGROUND,
                new CameraStandIn.Light(400, 300, 20, 60, 5),
                new CameraStandIn.Light(800, 200, 40, 100, 9));
        System.out.println("== the device: camera \"0\" (camera stand-in), "
                + CameraStandIn.WIDTH + "x" + CameraStandIn.HEIGHT
                + ", in view light code 5 at (400, 300) and light code 9 at (800, 200)");

        // Grants exactly what the manifest requests, so the printed count equals the length of its
        // permission list.
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
        System.out.println("== the user grants the app's " + permissions.length + " permissions");

        System.out.println("== ExampleActivity comes to the front");
        ActivityController<ExampleActivity> activity =
                Robolectric.buildActivity(ExampleActivity.class).setup();
        showLog();
        System.out.println("receiveResults calls: "
                + activity.get().reportedStatuses().size());
        System.out.println("== ExampleActivity leaves the front");
        activity.pause();
        showLog();
        System.out.println("== QuicmoManager.stop(), which LightSearcher.stop() calls, once more"
                + " for its code");
        // Called again after the pause has already stopped the search, only to print its return
        // value through statusName.
        int stopped = QuicmoManager.stop();
        showLog();
        System.out.println("QuicmoManager.stop() returns " + stopped + " ("
                + ExampleActivity.statusName(stopped) + ")");
        System.out.println("== ExampleActivity finishes");
        // finish first makes isFinishing true, so the onDestroy run by destroy() calls
        // onTerminate.
        activity.get().finish();
        activity.stop().destroy();
        showLog();
    }

    private void waitForLicenceAnswer() throws InterruptedException {
        // Polls every 50 ms for up to 30 s and returns on the first of: a failure caught by the
        // handler, any LiGApp log line, or the deadline.
        long end = System.currentTimeMillis() + 30_000;
        while (tokenCallbackFailure == null && ShadowLog.getLogsForTag("LiGApp").isEmpty()
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }

    /**
     * Prints the SDK's log lines (tags LightID and LiGApp) logged since the last call.
     */
    private void showLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // subList from logsShown skips lines an earlier call already printed; logsShown then moves
        // to the end, past lines of other tags as well.
        for (ShadowLog.LogItem item : logs.subList(logsShown, logs.size())) {
            if (item.tag.equals("LightID") || item.tag.equals("LiGApp")) {
                // The level letter is taken from the string with item.type as the index.
                System.out.println("  SDK log " + "??VDIWEA".charAt(item.type) + "/"
                        + item.tag + ": " + item.msg);
            }
        }
        logsShown = logs.size();
    }
}
