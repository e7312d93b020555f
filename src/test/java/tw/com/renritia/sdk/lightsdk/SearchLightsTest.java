package tw.com.renritia.sdk.lightsdk;

import static com.calmerel.lightidlib.Wait.grantPermissions;
import static com.calmerel.lightidlib.Wait.next;
import static com.calmerel.lightidlib.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.calmerel.lightidlib.engine.QuicmoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import stub.backend.Backend;
import stub.camera.CameraStandIn;
import stub.camera.CaptureSessionShadow;
import stub.camera.ImageReaderShadow;
import stub.camera.SurfaceImageShadow;

/**
 * Searching lights behind the licence check: the host starts the engine with initQuicmo; frames
 * of the camera stand-in go through the native engine stand-in and the backend stand-in's decode
 * service to Light results; then stop and release.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ImageReaderShadow.class, SurfaceImageShadow.class, CaptureSessionShadow.class})
public class SearchLightsTest {
    /** The native stand-in's focal length in px: 0.9 * frame width. */
    private static final float F = 0.9f * CameraStandIn.WIDTH;

    private final LinkedBlockingQueue<List<Light>> results = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @After
    public void tearDown() throws Exception {
        Backend.stop();
    }

    @Test
    public void searchReportsLightsUntilStopped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        grantPermissions(app);
        CameraStandIn.install(app);
        // Light 5 has a 0.10 m label (valid up to 5 m), light 9 a 0.20 m label (up to 10 m); the
        // light table lacks code 12.
        CameraStandIn.setScene(CameraStandIn.BACKGROUND,
                new CameraStandIn.Light(200, 300, 40, 100, 5),
                new CameraStandIn.Light(900, 100, 10, 20, 9),
                new CameraStandIn.Light(600, 500, 20, 40, 12));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The search starts at once, while the engine still fetches its configs.
        QuicmoManager.initQuicmo(app);
        LightSearcher.INSTANCE.searchLights(activity, (status, lights) -> results.add(lights));

        List<Light> lights = next(results, list -> byId(list).containsKey(5L)
                && byId(list).containsKey(9L));
        System.out.println("lights: " + describe(lights));
        for (int frame = 0; frame < 5; frame++) {
            Map<Long, Light> found = byId(lights);
            assertEquals(3, lights.size());
            assertEquals(3, found.size());
            assertNotNull(found.get(0L));
            checkLight(found.get(5L), 220, 350, 0.10f / 100, true);  // z 1.152 m
            checkLight(found.get(9L), 905, 110, 0.20f / 20, false);  // z 11.52 m
            assertTrue(found.get(5L).getZ() < found.get(9L).getZ());
            lights = next(results, list -> true);
        }

        CameraStandIn.setScene(CameraStandIn.BACKGROUND);
        next(results, List::isEmpty);

        LightSearcher.INSTANCE.stop();
        results.clear();
        Thread.sleep(400); // ten frame intervals
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
        assertEquals(QuicmoManager.STATUS.STATUS_READY, QuicmoManager.getStatus());
        String pkg = app.getPackageName();
        waitFor(() -> Backend.count("0", pkg, "start") == 1
                && Backend.count("0", pkg, "stop") == 1);

        LightSearcher.INSTANCE.destroy();
        assertNull(QuicmoManager.getContext());
    }

    /**
     * A light centred at (cx, cy) px whose label is metresPerPx high per pixel of light height:
     * z = f * H / h, x and y from the centre's offset to the frame centre; screenX and screenY as
     * fractions of the frame's width and height.
     */
    private static void checkLight(Light light, float cx, float cy, float metresPerPx,
                                   boolean valid) {
        float z = F * metresPerPx;
        assertEquals(z, light.getZ(), 1e-3f);
        assertEquals((cx - CameraStandIn.WIDTH / 2f) * z / F, light.getX(), 1e-3f);
        assertEquals((cy - CameraStandIn.HEIGHT / 2f) * z / F, light.getY(), 1e-3f);
        assertEquals(valid, light.getValid());
        assertEquals(cx / CameraStandIn.WIDTH, light.getScreenX(), 1e-5f);
        assertEquals(cy / CameraStandIn.HEIGHT, light.getScreenY(), 1e-5f);
    }

    private static Map<Long, Light> byId(List<Light> lights) {
        Map<Long, Light> map = new HashMap<>();
        for (Light light : lights) {
            map.put(light.getId(), light);
        }
        return map;
    }

    private static String describe(List<Light> lights) {
        StringBuilder text = new StringBuilder();
        for (Light light : lights) {
            text.append(String.format("[id %d x %.3f y %.3f z %.3f valid %b screen %.4f, %.4f] ",
                    light.getId(), light.getX(), light.getY(), light.getZ(), light.getValid(),
                    light.getScreenX(), light.getScreenY()));
        }
        return text.toString();
    }
}
