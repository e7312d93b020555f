package com.calmerel.lightidlib.camera;

import static com.calmerel.lightidlib.Wait.grantPermissions;
import static com.calmerel.lightidlib.Wait.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.camera2.CameraCharacteristics;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.calmerel.lightidlib.engine.QuicmoManager;
import com.calmerel.lightidlib.engine.SdkException;
import com.calmerel.lightidlib.jni.QuicmoDetector;
import com.calmerel.lightidlib.network.grpc.DecodeStreamClient;
import com.calmerel.lightidlib.util.DeviceInfo2;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.backend.Backend;

/**
 * Starting the engine, against the backend stand-in (stub.backend.Backend) and the native engine
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineStartTest {

    /**
     * The server the backend's DNS answer names; the request log records it as each line's second
     * word.
     */
    private static final String ACTIVE_SERVER = "lid-active.sdk-vendor.example";
    /**
     * What the backend serves under sdk-file/: each model, Robolectric's device type, the label.
     */
    private static final String[] CONFIG_FILES = {
            "model/mtcnn-pnet.conf.e", "model/mtcnn-rnet.conf.e", "model/mtcnn-onet.conf.e",
            "type/robolectric_robolectric.conf.e", "label/label.conf.e"};

    private Application app;
    /**
     * Where saved configs land; editSavedTypeFile changes files here to tell a load of the saved
     * copy from the served one.
     */
    private File savedDir;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        grantPermissions(app);
        // The device's camera: CameraManager picks its controller from the first camera's level.
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(camera).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        shadowOf(app.getSystemService(android.hardware.camera2.CameraManager.class))
                .addCamera("0", camera);
        savedDir = new File(Environment.getExternalStorageDirectory(), "WH_CONFIG");
        // What a start loads into the process-wide CameraDataManager, cleared.
        CameraDataManager.getInstance().setReady(false);
        CameraDataManager.getInstance().setCameraConfig(null);
        // Set to 0 so that the later wait for log level 3 proves the start loaded it.
        CameraDataManager.getInstance().setLogLevel(0);
    }

    @After
    public void tearDown() {
        QuicmoManager.releaseQuicmo();
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        Backend.stop();
    }

    @Test
    public void startFetchesSavesAndLoadsEveryConfigThenSecondStartRevalidates() throws Exception {
        // This name picks the type config path under sdk-file/type/.
        assertEquals("robolectric_robolectric", DeviceInfo2.getBrandAndModel());
        // Log lines before this point belong to earlier tests, so fileAnswers looks only past it.
        int mark = Backend.requests().size();
        startOnline();
        // The DNS answer named the active server, and every config file came from it in full.
        assertEquals(expectedAnswers(200), fileAnswers(mark));
        assertEquals(1280, CameraDataManager.getInstance().getCameraConfig().width);
        assertEquals(720, CameraDataManager.getInstance().getCameraConfig().height);
        // The log level and the struct list arrive after ready, so they are waited on instead of
        // asserted at once.
        waitFor(() -> CameraDataManager.getInstance().getLogLevel() == 3 // data: logLevel
                && Backend.requests().contains(
                        "GET " + ACTIVE_SERVER + " /struct/list 200 2 structs"));
        // A decode client with no server address has no channel, and sends nothing.
        DecodeStreamClient idle = new DecodeStreamClient(QuicmoDetector.getInstance(), null, null);
        // Returns false because no channel exists; nothing reaches the backend.
        assertFalse(idle.sendDecode(new int[] {0, 0, 0, 0, 0, 1, 0, 1}, 0));
        idle.unregisterListener();

        QuicmoManager.releaseQuicmo();
        CameraDataManager.getInstance().setReady(false);
        // After this edit, a width of 640 can only come from the saved file, as the served one
        // says 1280.
        editSavedTypeFile();
        int second = Backend.requests().size();
        assertEquals(0, QuicmoManager.initQuicmo(app));
        // The answers come in over time; the wait ends once one has been logged for each of the
        // five files.
        waitFor(() -> fileAnswers(second).size() == CONFIG_FILES.length);
        // 304 for every file: the server confirms the saved copies, and the width of 640 below
        // shows the saved type file was loaded.
        assertEquals(expectedAnswers(304), fileAnswers(second));
        assertTrue(CameraDataManager.getInstance().isReady());
        assertEquals(640, CameraDataManager.getInstance().getCameraConfig().width);
    }

    @Test
    public void offlineStartLoadsTheSavedConfigs() throws Exception {
        startOnline();
        QuicmoManager.releaseQuicmo();
        CameraDataManager.getInstance().setReady(false);
        editSavedTypeFile();
        // A disconnected Wi-Fi network as the active one, so the start cannot reach the backend.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));

        // The start reports the missing network yet still reads the saved configs.
        assertEquals(SdkException.StatusCode.INTERNET_ANOMALY.ordinal(),
                QuicmoManager.initQuicmo(app));
        assertTrue(CameraDataManager.getInstance().isReady());
        assertEquals(640, CameraDataManager.getInstance().getCameraConfig().width);
    }

    /**
     * Starts the engine online and waits until every config is loaded and saved under WH_CONFIG
     * ('.' in names turned to '-') with the bytes the backend serves.
     */
    private void startOnline() throws Exception {
        assertEquals(0, QuicmoManager.initQuicmo(app));
        // The folder the backend serves sdk-file/ from, given to the tests as a system property.
        File served = new File(System.getProperty("stubs.dir"), "data/sdk-file");
        // Five equals CONFIG_FILES.length: every file saved with exactly the served bytes.
        waitFor(() -> CameraDataManager.getInstance().isReady() && savedCount(served) == 5);
    }

    private int savedCount(File served) {
        int count = 0;
        for (String path : CONFIG_FILES) {
            // Only the last path segment is kept: "label/label.conf.e" is saved as "label-conf-e".
            File saved = new File(savedDir, new File(path).getName().replace('.', '-'));
            try {
                assertArrayEquals(Files.readAllBytes(new File(served, path).toPath()),
                        Files.readAllBytes(saved.toPath()));
                count++;
            } catch (Exception | AssertionError e) {
                // not saved (completely) yet
            }
        }
        return count;
    }

    /**
     * A saved type file that differs from the served one: only a load of the saved file gives the
     * engine a width of 640.
     */
    private void editSavedTypeFile() throws Exception {
        File type = new File(savedDir, "robolectric_robolectric-conf-e");
        String text = new String(Files.readAllBytes(type.toPath()), StandardCharsets.UTF_8);
        // Depends on the served type file holding "width=1280"; without it nothing changes and the
        // 640 checks fail.
        Files.write(type.toPath(), text.replace("width=1280", "width=640")
                .getBytes(StandardCharsets.UTF_8));
    }

    private static List<String> expectedAnswers(int status) {
        List<String> answers = new ArrayList<>();
        for (String path : CONFIG_FILES) {
            // Same shape as fileAnswers' lines: method, host, path and status.
            answers.add("GET " + ACTIVE_SERVER + " /sdk-file/" + path + " " + status);
        }
        // Sorted, as the files are fetched in no fixed order.
        Collections.sort(answers);
        return answers;
    }

    /**
     * The backend's sdk-file answers since request number from, without notes, sorted.
     */
    private static List<String> fileAnswers(int from) {
        List<String> requests = Backend.requests();
        List<String> answers = new ArrayList<>();
        for (String line : requests.subList(from, requests.size())) {
            // Words 0 to 3 are method, host, path and status; anything after, such as "2 structs",
            // is dropped, and /struct/list lines are not counted.
            String[] words = line.split(" ");
            if (words[2].startsWith("/sdk-file/")) {
                answers.add(words[0] + " " + words[1] + " " + words[2] + " " + words[3]);
            }
        }
        Collections.sort(answers);
        return answers;
    }
}
