/*
 * Stand-in for the camera device: frames can't come from a camera here, the host being
 * Robolectric. It registers camera "0" with Robolectric's camera shadows (Camera2 characteristics
 * and a back camera for android.hardware.Camera) and, through the shadows of this package, sends
 * YUV_420_888 frames, 40 ms apart in sensor time, to the ImageReaders that the repeating capture
 * request of a session targets. Each frame shows the lights of the current scene, drawn in the
 * encoding the native engine stand-in reads (stubs/native/lightIDSDK.c, top comment).
 *
 * A test registers the shadows with
 *   @Config(shadows = {ImageReaderShadow.class, SurfaceImageShadow.class, CaptureSessionShadow.class})
 * then calls install(context) before the engine starts and setScene(...) whenever the view changes.
 */
package stub.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.SystemClock;
import android.util.Range;
import android.util.Size;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Frame times start at the elapsedRealtimeNanos reading taken in install and then grow by exactly
 * FRAME_INTERVAL_NS per frame, whatever the clock does, so they drift from elapsedRealtimeNanos as
 * a test runs; a real sensor's timestamps follow that clock as frames are actually exposed. Frames
 * of one scene are also byte-identical apart from their timestamp, with flat luma and no noise,
 * which no real camera delivers.
 */
public final class CameraStandIn {
    /** The output size of the device type config (stubs/data/sdk-file/type). */
    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;
    /** Luma of a normal scene's background. */
    public static final int BACKGROUND = 50;
    static final long FRAME_INTERVAL_NS = 40_000_000L;

    private static final int ON = 235;
    private static final int OFF = 140;
    private static final int NO_CHROMA = 128;

    private static volatile Scene scene = new Scene(BACKGROUND, new Light[0]);
    /** Sensor time of the last frame, in ns on the elapsedRealtime clock like a real sensor's. */
    private static final AtomicLong sensorClock = new AtomicLong();

    private CameraStandIn() {
    }

    /** A light in the frame: a w x h rectangle at (x, y) in pixels blinking an 8-bit code. */
    public static final class Light {
        final int x, y, width, height, code;

        public Light(int x, int y, int width, int height, int code) {
            if (width < 4 || height < 10 || height % 10 != 0 || code < 0 || code > 255) {
                throw new IllegalArgumentException("a light is >= 4 wide, 10n high, code 0..255");
            }
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.code = code;
        }
    }

    private static final class Scene {
        final int background;
        final Light[] lights;

        Scene(int background, Light[] lights) {
            this.background = background;
            this.lights = lights;
        }
    }

    /** One frame as the sensor wrote it: a Y plane and the V/U samples interleaved (NV21 order). */
    static final class Frame {
        final int width, height;
        final long timestamp;
        final ByteBuffer y, chroma;

        Frame(int width, int height, long timestamp, ByteBuffer y, ByteBuffer chroma) {
            this.width = width;
            this.height = height;
            this.timestamp = timestamp;
            this.y = y;
            this.chroma = chroma;
        }
    }

    /**
     * Registers camera "0": for Camera2 a FULL-level camera offering WIDTH x HEIGHT in
     * YUV_420_888, for android.hardware.Camera a back camera with a WIDTH x HEIGHT preview size
     * and ISO values. The scene starts empty (background only).
     */
    public static void install(Context context) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder()
                        .addOutputSize(ImageFormat.YUV_420_888, new Size(640, 480))
                        .addOutputSize(ImageFormat.YUV_420_888, new Size(WIDTH, HEIGHT))
                        .build());
        shadow.set(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE, new Range<>(50, 3200));
        shadow.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(-12, 12));
        shadow.set(CameraCharacteristics.SENSOR_INFO_MAX_FRAME_DURATION, 200_000_000L);
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        ShadowCameraManager shadowManager = Shadow.extract(manager);
        shadowManager.addCamera("0", characteristics);

        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        // Robolectric keeps one Parameters per camera id from its first open on.
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        ShadowCamera.ShadowParameters shadowParameters = Shadow.extract(parameters);
        shadowParameters.initSupportedPreviewSizes();
        shadowParameters.addSupportedPreviewSize(640, 480);
        shadowParameters.addSupportedPreviewSize(WIDTH, HEIGHT);
        parameters.set("iso-values", "auto,ISO100,ISO200,ISO400,ISO800");
        parameters.set("iso", "auto");
        camera.setParameters(parameters);
        camera.release();

        sensorClock.set(SystemClock.elapsedRealtimeNanos());
        setScene(BACKGROUND);
    }

    /** The view of the camera from the next frame on: a background luma and the lights on it. */
    public static void setScene(int background, Light... lights) {
        scene = new Scene(background, lights.clone());
    }

    /** The sensor time of the next frame. */
    static long nextTimestamp() {
        return sensorClock.addAndGet(FRAME_INTERVAL_NS);
    }

    /**
     * Draws the current scene. Each light's rows form 10 bands: ON, the code's 8 bits (MSB first,
     * 1 = ON, 0 = OFF), OFF. Chroma is neutral.
     */
    static Frame render(int width, int height, long timestamp) {
        Scene current = scene;
        byte[] luma = new byte[width * height];
        Arrays.fill(luma, (byte) current.background);
        for (Light light : current.lights) {
            int band = light.height / 10;
            for (int row = 0; row < light.height; row++) {
                int i = row / band;
                boolean on = i == 0 || (i <= 8 && (light.code >> (8 - i) & 1) == 1);
                int y = light.y + row;
                int x0 = Math.max(light.x, 0);
                int x1 = Math.min(light.x + light.width, width);
                if (y >= 0 && y < height && x0 < x1) {
                    Arrays.fill(luma, y * width + x0, y * width + x1, (byte) (on ? ON : OFF));
                }
            }
        }
        ByteBuffer y = ByteBuffer.allocateDirect(luma.length);
        y.put(luma).flip();
        ByteBuffer chroma = ByteBuffer.allocateDirect(width * height / 2);
        byte[] neutral = new byte[chroma.capacity()];
        Arrays.fill(neutral, (byte) NO_CHROMA);
        chroma.put(neutral).flip();
        return new Frame(width, height, timestamp, y, chroma);
    }
}
