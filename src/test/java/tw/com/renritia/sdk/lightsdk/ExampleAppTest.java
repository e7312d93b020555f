package tw.com.renritia.sdk.lightsdk;

import static com.calmerel.lightidlib.Wait.grantPermissions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.calmerel.lightidlib.engine.QuicmoManager;
import com.calmerel.lightidlib.engine.SdkException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stub.backend.Backend;
import tw.com.renritia.sdk.lightsdk.example.ExampleActivity;
import tw.com.renritia.sdk.lightsdk.example.ExampleApp;

/**
 * The example app's path: the licence service refuses, so nothing is cached and the engine stays
 * down; the activity's searchLights and stop then report without throwing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ExampleAppTest {

    private static final String TOKEN_URL = "https://api.sdk-vendor.example/get_access_token";

    @Test
    public void licenceRefusedThenSearchAndStopReport() throws Exception {
        Backend.start();
        try {
            // Created here, after the backend is up: onCreate sends the token request.
            Application app = RuntimeEnvironment.getApplication();
            awaitTokenAnswerHandled();
            assertEquals("", app.getSharedPreferences("LiGSDK", Context.MODE_PRIVATE)
                    .getString("token", ""));
            assertNull(QuicmoManager.getContext());

            grantPermissions(app);
            ActivityController<ExampleActivity> activity =
                    Robolectric.buildActivity(ExampleActivity.class).setup();
            activity.pause();
            for (int status : activity.get().reportedStatuses()) {
                assertEquals(SdkException.StatusCode.CORRECT.ordinal(), status);
            }
            assertEquals(SdkException.StatusCode.CORRECT.ordinal(), QuicmoManager.stop());
        } finally {
            Backend.stop();
        }
    }

    /**
     * Waits until the backend has refused the token request and the app's OkHttp call, which runs
     * on a thread named after its URL, has finished with the answer.
     */
    private static void awaitTokenAnswerHandled() throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            boolean refused = Backend.requests().stream().anyMatch(
                    line -> line.startsWith("POST api.sdk-vendor.example /get_access_token 401"));
            boolean running = Thread.getAllStackTraces().keySet().stream().anyMatch(
                    thread -> thread.getName().equals("OkHttp " + TOKEN_URL));
            if (refused && !running) {
                return;
            }
            Thread.sleep(50);
        }
        fail("the licence service did not refuse the token request in 30 s");
    }
}
