package tw.com.renritia.sdk.lightsdk.example;

import android.app.Application;
import android.content.Context;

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
import org.robolectric.annotation.experimental.LazyApplication;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the example app under Robolectric, the host here: starts the app, waits for the licence
 * check's answer, shows what it left behind, then runs the activity through its life.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ExampleRun {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(ExampleRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("app " + app.getClass().getName() + " pkg " + app.getPackageName());
        Thread.sleep(3000);
        System.out.println("token cached: " + app.getSharedPreferences("LiGSDK", Context.MODE_PRIVATE).getAll());
        System.out.println("engine context: " + QuicmoManager.getContext());
        ActivityController<ExampleActivity> activity = Robolectric.buildActivity(ExampleActivity.class).setup();
        activity.pause();
        System.out.println("QuicmoManager.stop() -> " + QuicmoManager.stop());
        activity.get().finish();
        activity.stop().destroy();
    }
}
