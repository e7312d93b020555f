package com.calmerel.lightidlib.camera;

import static com.calmerel.lightidlib.Wait.grantPermissions;
import static com.calmerel.lightidlib.Wait.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.os.Environment;
import android.os.HandlerThread;
import android.view.TextureView;

import com.calmerel.lightidlib.Wait;
import com.calmerel.lightidlib.engine.QuicmoInfo;
import com.calmerel.lightidlib.engine.QuicmoManager;
import com.calmerel.lightidlib.engine.SdkException.StatusCode;
import com.calmerel.lightidlib.jni.CameraParams;
import com.calmerel.lightidlib.jni.JniUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import stub.backend.Backend;
import stub.camera.CameraStandIn;
import stub.camera.CaptureSessionShadow;
import stub.camera.ImageReaderShadow;
import stub.camera.SurfaceImageShadow;
import tw.com.renritia.sdk.lightsdk.Light;
import tw.com.renritia.sdk.lightsdk.LightSearcher;

/**
 * Camera-side jobs behind the licence check: status reporting, the legacy controller with a
 * preview on an unsupported device, ISO feedback and ROI capture, with the camera, native engine
 * and backend stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ImageReaderShadow.class, SurfaceImageShadow.class, CaptureSessionShadow.class})
public class CameraJobsTest {
    /** Status codes and light lists as the callbacks received them. */
    private final LinkedBlockingQueue<Object[]> results = new LinkedBlockingQueue<>();
    // The Robolectric application, fresh per test, that every initQuicmo call gets.
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Started before every test because statusCodesReachTheCallback stops and restarts it.
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        grantPermissions(app);
        CameraStandIn.install(app);
        // What an earlier start left in the process-wide CameraDataManager, cleared.
        CameraDataManager.getInstance().setReady(false);
        CameraDataManager.getInstance().setCameraConfig(null);
    }

    @After
    public void tearDown() {
        // A static flag, reset even when the ROI test fails, or later tests would write frames
        // instead of detecting lights.
        JniUtil.sStartWriteRoiImg = false;
        QuicmoManager.releaseQuicmo();
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        Backend.stop();
    }

    /**
     * CONFIG_FILE_ERROR before the configs load, IMAGE_LOW_QUALITY from the detector, and
     * SERVER_ANOMALY when the backend is down at the engine's start or fails its DNS lookup.
     */
    @Test
    public void statusCodesReachTheCallback() throws Exception {
        // A saved label file the native engine refuses: the configs never get ready.
        File label = new File(Environment.getExternalStorageDirectory(), "WH_CONFIG/label-conf-e");
        // The saved-config folder may not exist yet in a fresh Robolectric environment.
        label.getParentFile().mkdirs();
        Files.write(label.toPath(), "no label\n".getBytes(StandardCharsets.UTF_8));
        QuicmoManager.initQuicmo(app);
        // Started once the controller exists (with the type config), as SearchLightsTest does.
        waitFor(() -> QuicmoManager.getStatus() != null);
        QuicmoManager.start(activity(), (code, infos) -> results.add(new Object[]{code, infos}));
        // The code comes without a light list: the second element is null.
        next(StatusCode.CONFIG_FILE_ERROR, false);
        QuicmoManager.stop();
        QuicmoManager.releaseQuicmo();

        // The start saved the served label over the bad one: this start gets ready. A light cut
        // by the frame's bottom edge reads no code; after 64 such frames the detector posts
        // IMAGE_LOW_QUALITY.
        CameraStandIn.setScene(CameraStandIn.BACKGROUND,
                new CameraStandIn.Light(600, CameraStandIn.HEIGHT - 50, 20, 100, 16));
        QuicmoManager.initQuicmo(app);
        waitFor(() -> CameraDataManager.getInstance().isReady());
        // Drops the earlier start's entries, so only this search's results are waited on.
        results.clear();
        LightSearcher.INSTANCE.searchLights(activity(),
                (status, lights) -> results.add(new Object[]{status, lights}));
        Object[] result = next(StatusCode.IMAGE_LOW_QUALITY, true);
        // The light found but not read carries id 0.
        assertEquals(0L, ((Light) ((List<?>) result[1]).get(0)).getId());
        LightSearcher.INSTANCE.stop();
        QuicmoManager.releaseQuicmo();

        // The network is up but the backend is not: the config requests fail.
        Backend.stop();
        QuicmoManager.initQuicmo(app);
        // The status is kept as an int, so it is compared with the enum's ordinal.
        waitFor(() -> SdkManager.statusCode == StatusCode.SERVER_ANOMALY.ordinal());
        QuicmoManager.start(activity(), (code, infos) -> results.add(new Object[]{code, infos}));
        next(StatusCode.SERVER_ANOMALY, false);
        QuicmoManager.stop();
        QuicmoManager.releaseQuicmo();

        // The backend is up and answers the DNS lookup with a server error: reported alike.
        Backend.start();
        Backend.fail("POST /log/lid-dns-manager", 500);
        QuicmoManager.initQuicmo(app);
        waitFor(() -> SdkManager.statusCode == StatusCode.SERVER_ANOMALY.ordinal());
        Backend.fail("POST /log/lid-dns-manager", 0);
    }

    /**
     * The Camera2 controller reports no preview once the device disconnects, and opens the camera
     * only with the camera permission; each light comes with its distance.
     */
    @Test
    public void cameraClosedByADisconnectOrWithoutItsPermissionIsNotPreviewing() throws Exception {
        CameraStandIn.setScene(CameraStandIn.BACKGROUND,
                new CameraStandIn.Light(200, 300, 40, 100, 5));
        QuicmoManager.initQuicmo(app);
        waitFor(() -> CameraDataManager.getInstance().isReady());
        QuicmoManager.start(activity(), (code, infos) -> results.add(new Object[]{code, infos}));
        // The second element is the list of QuicmoInfo for that frame; the first light is the one
        // the scene places.
        QuicmoInfo light = (QuicmoInfo) ((List<?>) next(StatusCode.CORRECT, true)[1]).get(0);
        // 0.9 * 1280 px * 0.10 m / 100 px, as the light's z.
        assertEquals(1.152f, light.getDistance(), 1e-3f);

        // Private fields read by name: renaming mCameraController, cameraDevice or
        // deviceStateCallback breaks this test.
        Object controller = ReflectionHelpers.getField(CameraManager.getInstance(app),
                "mCameraController");
        CameraDevice device = ReflectionHelpers.getField(controller, "cameraDevice");
        CameraDevice.StateCallback callback =
                ReflectionHelpers.getField(controller, "deviceStateCallback");
        // Calls the controller's own callback directly, as the system would on a disconnect.
        callback.onDisconnected(device);
        assertEquals(QuicmoManager.STATUS.STATUS_READY, QuicmoManager.getStatus());
        QuicmoManager.stop();

        // The camera permission withdrawn after that start: the next start opens no camera.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        QuicmoManager.start(activity(), (code, infos) -> { });
        // A camera that should not open gives no event to wait for, so the test only waits a while
        // and checks that the status stayed READY.
        Thread.sleep(400);
        assertEquals(QuicmoManager.STATUS.STATUS_READY, QuicmoManager.getStatus());
        QuicmoManager.stop();
    }

    /** An IMU sample newer than a frame is kept for the frame it belongs to. */
    @Test
    public void imuSampleNewerThanAFrameWaitsForItsFrame() {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        CameraDataManager data = CameraDataManager.getInstance();
        data.startSensors(app);
        // Timestamps are nanoseconds: the sample lands 40 ms after the frame time asked for below.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(orientation).setValues(new float[] {10, 20, 30})
                .setTimestamp(1_040_000_000L).build());
        // The only sample is newer than this frame, so none is given for it.
        assertNull(data.findNearestImu(1_000_000_000L));
        assertArrayEquals(new float[] {10, 20, 30}, data.findNearestImu(1_040_000_000L), 0f);
        data.stopSensors();
    }

    /**
     * The device type answered 404 gives the legacy controller, which opens the camera for a
     * preview and sets the closest supported ISO.
     */
    @Test
    public void unsupportedDevicePreviewsThroughTheLegacyController() throws Exception {
        ShadowBuild.setModel("unlisted");
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        QuicmoManager.initQuicmo(app);
        waitFor(() -> SdkManager.statusCode == StatusCode.NO_SUPPORT_DEVICE.ordinal());
        Object controller = ReflectionHelpers.getField(CameraManager.getInstance(app),
                "mCameraController");
        assertTrue(controller instanceof LegacyCameraController);
        // On an unsupported device the start ends in STATUS_FINISH rather than READY.
        assertEquals(QuicmoManager.STATUS.STATUS_FINISH, QuicmoManager.getStatus());

        Activity activity = activity();
        TextureView view = new TextureView(activity);
        QuicmoManager.setPreview(activity, view,
                (code, infos) -> results.add(new Object[]{code, infos}));
        // What drawing the view does on a device: its surface becomes available.
        SurfaceTexture texture = new SurfaceTexture(0);
        view.setSurfaceTexture(texture);
        // Robolectric draws nothing, so the listener is called by hand with the surface and its
        // size.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 1280, 720);
        assertEquals(QuicmoManager.STATUS.STATUS_PREVIEWING, QuicmoManager.getStatus());
        // The preview's callback still gets the unsupported-device code, without a light list.
        next(StatusCode.NO_SUPPORT_DEVICE, false);
        Camera camera = ReflectionHelpers.getField(controller, "camera");
        ShadowCamera shadow = Shadow.extract(camera);
        assertTrue(shadow.isPreviewing());
        assertEquals(1280, camera.getParameters().getPreviewSize().width);
        assertEquals("ISO100", camera.getParameters().get("iso"));

        // The engine's ISO feedback: 350 is not a supported value, so the closest one, 400, is
        // set.
        CameraParams params = new CameraParams();
        params.setPreIosValue(100);
        params.setCurIosValue(350);
        JniUtil.cameraParamsCallBack(params);
        assertEquals("ISO400", camera.getParameters().get("iso"));

        // The surface goes (the screen turns) and comes back: the camera is released, then opened
        // anew.
        view.getSurfaceTextureListener().onSurfaceTextureDestroyed(texture);
        // Losing the surface releases the camera at once; the next available call opens a new one.
        assertTrue(shadow.isReleased());
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 1280, 720);
        assertEquals(QuicmoManager.STATUS.STATUS_PREVIEWING, QuicmoManager.getStatus());
        // Read again because the reopened camera is a new object.
        camera = ReflectionHelpers.getField(controller, "camera");
        shadow = Shadow.extract(camera);
        // Taken before stop so the test can check the thread ends afterward.
        HandlerThread thread = ReflectionHelpers.getField(controller, "backgroundThread");

        QuicmoManager.stop();
        assertTrue(shadow.isReleased());
        assertFalse(shadow.isPreviewing());
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertEquals(QuicmoManager.STATUS.STATUS_FINISH, QuicmoManager.getStatus());
        // A new preview on the same view, whose surface stays available, opens the camera again.
        QuicmoManager.setPreview(activity, view, (code, infos) -> { });
        assertEquals(QuicmoManager.STATUS.STATUS_PREVIEWING, QuicmoManager.getStatus());
        QuicmoManager.stop();
    }

    /**
     * On the Camera2 controller, an overexposed scene halves the ISO of the next request down to
     * a tenth of the config's 800, a dark one doubles it back up to 800.
     */
    @Test
    public void sceneBrightnessMovesTheRequestIsoWithinItsBand() throws Exception {
        startSearch();
        CameraStandIn.setScene(220);
        // Starts at the config's 800, so the range seen includes the starting value.
        int[] seen = {800, 800};
        // Bright scene, halving each time: 800, 400, 200, 100, then 50 held at the floor of 80.
        waitFor(() -> requestIso(seen) == 80);
        CameraStandIn.setScene(20);
        // Dark scene, doubling each time: 80, 160, 320, 640, then 1600 held at the ceiling of 800.
        waitFor(() -> requestIso(seen) == 800);
        // One more read after a pause, so a value that overshoots the band late would still show
        // in seen.
        Thread.sleep(400);
        requestIso(seen);
        System.out.println("request ISO range seen: " + seen[0] + ".." + seen[1]);
        assertEquals(80, seen[0]);
        assertEquals(800, seen[1]);
    }

    /** While ROI capture is on, every fifth frame is written and none is detected. */
    @Test
    public void roiCaptureWritesEveryFifthFrameInsteadOfDetecting() throws Exception {
        CameraStandIn.setScene(CameraStandIn.BACKGROUND,
                new CameraStandIn.Light(200, 300, 40, 100, 5));
        JniUtil.sStartWriteRoiImg = true;
        startSearch();
        File dir = new File(Environment.getExternalStorageDirectory(), "A_CALMEREL_COLLECT");
        // At least six files, so the count below is not too small for its tolerance.
        waitFor(() -> dir.list() != null && dir.list().length >= 6);
        int frames = ReflectionHelpers.getField(
                ReflectionHelpers.getField(CameraManager.getInstance(app), "mCameraController"),
                "frameCount");
        int files = dir.list().length;
        System.out.println("ROI files " + files + " after " + frames + " frames");
        // frameCount and the folder are read at slightly different times, so one file more or less
        // is allowed: 32 frames give 6, and 5 to 7 files pass.
        assertTrue(Math.abs(files - frames / 5) <= 1);
        // Iterating leaves the queue unchanged; every result so far must carry an empty list.
        for (Object[] result : results) {
            assertTrue(((List<?>) result[1]).isEmpty());
        }

        JniUtil.sStartWriteRoiImg = false;
        waitFor(() -> {
            // poll removes each result as it is checked, so the wait ends only on a later one with
            // lights, once detection runs again.
            Object[] result = results.poll();
            return result != null && !((List<?>) result[1]).isEmpty();
        });
    }

    private static Activity activity() {
        // A fresh activity taken through create, start and resume for each call.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void startSearch() throws Exception {
        QuicmoManager.initQuicmo(app);
        // Searching needs the configs loaded, which the start does in the background.
        waitFor(() -> CameraDataManager.getInstance().isReady());
        LightSearcher.INSTANCE.searchLights(activity(),
                (status, lights) -> results.add(new Object[]{status, lights}));
    }

    /**
     * SENSOR_SENSITIVITY of the repeating request the camera session got last; seen keeps the
     * lowest and highest value read.
     */
    private int requestIso(int[] seen) {
        Object session = ReflectionHelpers.getField(
                ReflectionHelpers.getField(CameraManager.getInstance(app), "mCameraController"),
                "captureSession");
        // No session yet; -1 never equals 80 or 800, so the waitFor calls keep polling and seen
        // stays as it was.
        if (session == null) {
            return -1;
        }
        // The session's shadow keeps the last repeating request the controller set.
        Object repeating = ReflectionHelpers.getField(Shadow.extract(session), "repeating");
        if (repeating == null) {
            return -1;
        }
        CaptureRequest request = ReflectionHelpers.getField(repeating, "request");
        Integer iso = request.get(CaptureRequest.SENSOR_SENSITIVITY);
        if (iso == null) {
            return -1;
        }
        seen[0] = Math.min(seen[0], iso);
        seen[1] = Math.max(seen[1], iso);
        return iso;
    }

    /** The next result with this status code (and a light list, if withList). */
    private Object[] next(StatusCode code, boolean withList) throws Exception {
        // result[0] must be an Integer for the cast; results that do not match are dropped from
        // the queue.
        return Wait.next(results, result -> (int) result[0] == code.ordinal()
                && (result[1] != null) == withList);
    }
}
