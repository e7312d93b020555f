package com.calmerel.lightidlib.runlog;

import static com.calmerel.lightidlib.Wait.grantPermissions;
import static com.calmerel.lightidlib.Wait.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calmerel.lightidlib.camera.CameraDataManager;
import com.calmerel.lightidlib.engine.QuicmoInfo;
import com.calmerel.lightidlib.engine.QuicmoManager;
import com.calmerel.lightidlib.engine.QuicmoProperty;
import com.calmerel.lightidlib.engine.SdkException;
import com.calmerel.lightidlib.engine.ThreadMode;
import com.calmerel.lightidlib.jni.QuicmoDetector;
import com.calmerel.lightidlib.network.retrofit.model.SDKRunLogRequestBody;
import com.calmerel.lightidlib.report.EventBus;
import com.calmerel.lightidlib.report.StatusEvent;
import com.calmerel.lightidlib.report.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.backend.Backend;
import stub.camera.CameraStandIn;

/**
 * Engine jobs (properties, run log, detection records, crash capture) behind the licence check:
 * the host starts the engine with QuicmoManager.initQuicmo against the backend stand-in. The engine
 * is started offline, so that no upload of its own start runs beside the test's; the network is
 * switched on where a job needs it.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineJobsTest {

    private static final String RUN_LOG = "log/detect-collect/v1";
    private static final String SCAN_LOG = "log/scan-collect/v1";

    private Application app;
    private Thread.UncaughtExceptionHandler savedHandler;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        savedHandler = Thread.getDefaultUncaughtExceptionHandler();
        app = RuntimeEnvironment.getApplication();
        grantPermissions(app);
        CameraStandIn.install(app);
        CameraDataManager.getInstance().setReady(false);
    }

    @After
    public void tearDown() throws Exception {
        QuicmoManager.releaseQuicmo();
        Backend.stop();
        Thread.setDefaultUncaughtExceptionHandler(savedHandler);
    }

    /** Starts the engine offline and waits until it has loaded the configs it fetched. */
    private void startOffline() throws Exception {
        setOnline(false);
        assertEquals(SdkException.StatusCode.INTERNET_ANOMALY.ordinal(),
                QuicmoManager.initQuicmo(app));
        waitFor(() -> CameraDataManager.getInstance().isReady());
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    private static String[] files(File dir) {
        String[] names = dir.list();
        return names == null ? new String[0] : names;
    }

    /**
     * The last n entries' fields; the engine logs the native engine's config loads before them.
     */
    private static List<String> lastFields(List<SDKRunLogRequestBody.LogsEntity> entries, int n) {
        List<String> list = new ArrayList<>();
        for (SDKRunLogRequestBody.LogsEntity e : entries.subList(entries.size() - n,
                entries.size())) {
            assertTrue(e.getRecordDate(),
                    e.getRecordDate().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
            list.add(e.getErrorType() + " " + e.getErrorDesc() + " " + e.getLatitude() + " "
                    + e.getLongitude() + " " + e.getLidLogModel());
        }
        return list;
    }

    @Test
    public void properties() throws Exception {
        startOffline();
        assertEquals("quicmo-sdk-android-2.2.12",
                QuicmoManager.getProperty(QuicmoProperty.VERSION));
        QuicmoManager.setProperty(QuicmoProperty.TOKEN, "token-1");
        assertEquals("token-1", QuicmoManager.getProperty(QuicmoProperty.TOKEN));
        assertEquals("", QuicmoManager.getProperty("NO_SUCH_KEY"));
        assertArrayEquals(new String[0], QuicmoManager.checkLackPermissions(app));
    }

    /** Collects the status codes posted on the engine's bus. */
    public static class Statuses {
        final List<Integer> codes = new CopyOnWriteArrayList<>();

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        public void onStatus(StatusEvent event) {
            codes.add(event.statusCode);
        }
    }

    @Test
    public void runLogIsKeptInAFileOfflineAndUploadedFromIt() throws Exception {
        startOffline();
        RunLogManager manager = RunLogManager.getInstance();
        RunLogManager.log(2, "camera opened");
        RunLogManager.log(3, "config missing");
        manager.flush();
        File dir = new File(app.getFilesDir(), "runlog");
        assertEquals(1, files(dir).length);
        List<String> logged =
                Arrays.asList("0 camera opened 0.0 0.0 2", "0 config missing 0.0 0.0 3");
        List<SDKRunLogRequestBody.LogsEntity> cached = manager.getRunLogCache();
        assertEquals(logged, lastFields(cached, 2));

        setOnline(true);
        Backend.stop();
        Statuses statuses = new Statuses();
        EventBus.getInstance().register(statuses);
        manager.scheduleRunLogUpload(app);
        // The upload is retried until the retries run out, which is reported.
        waitFor(() -> statuses.codes.contains(SdkException.StatusCode.SERVER_ANOMALY.ordinal()));
        EventBus.getInstance().unregister(statuses);
        assertEquals(1, files(dir).length);
        assertEquals(cached.size(), manager.getRunLogCache().size());

        Backend.start();
        waitFor(() -> {
            manager.scheduleRunLogUpload(app);
            return files(dir).length == 0;
        });
        assertEquals(Collections.singletonList(cached.size()), Backend.uploads(RUN_LOG));

        // Past 1 MB the log is written to the other buffer; flush writes what it holds too.
        setOnline(false);
        RunLogManager.log(4, String.join("", Collections.nCopies(1024 * 1024, "x")));
        RunLogManager.log(5, "after the swap");
        manager.flush();
        waitFor(() -> {
            String written = "";
            for (String name : files(dir)) {
                written += new String(Files.readAllBytes(new File(dir, name).toPath()));
            }
            return written.contains("@after the swap@");
        });
    }

    private static void recordDetections(RunLogManager manager, int count) {
        // As a decode reply does: it sets the index's latency, then records the light.
        QuicmoDetector.latencyMs.put(3, 250L);
        QuicmoInfo info = new QuicmoInfo() {
            {
                setInnerIndex(3);
                setQuicmo(5);
            }
        };
        for (int i = 0; i < count; i++) {
            manager.recordDetect(info);
        }
    }

    @Test
    public void detectionRecordsAreUploadedByHundredsOrSavedOffline() throws Exception {
        startOffline();
        RunLogManager manager = RunLogManager.getInstance();
        File dir = new File(app.getFilesDir(), "scanlog");
        recordDetections(manager, 100);
        waitFor(() -> files(dir).length == 1 && lines(dir) == 100);
        assertEquals(Collections.emptyList(), Backend.uploads(SCAN_LOG));

        setOnline(true);
        // A server error ends the upload; the file waits for the next one.
        Backend.fail("POST /" + SCAN_LOG, 500);
        manager.scheduleScanUpload();
        waitFor(() -> Backend.requests().stream().anyMatch(r -> r.endsWith(SCAN_LOG + " 500")));
        Backend.fail("POST /" + SCAN_LOG, 0);
        waitFor(() -> {
            manager.scheduleScanUpload();
            return files(dir).length == 0;
        });
        assertEquals(Collections.singletonList(100), Backend.uploads(SCAN_LOG));

        RunLogManager.log(2, "before detections");
        manager.flush();
        recordDetections(manager, 100);
        // The upload shares its turn with the run log's, which still goes up after it.
        File runLogDir = new File(app.getFilesDir(), "runlog");
        waitFor(() -> {
            manager.scheduleRunLogUpload(app);
            return files(runLogDir).length == 0;
        });
        assertEquals(Arrays.asList(100, 100), Backend.uploads(SCAN_LOG));
        assertEquals(0, files(dir).length);

        // The records since the last full batch are written at the flush of a stop.
        recordDetections(manager, 7);
        RunLogManager.log(2, "after detections");
        manager.flush();
        assertEquals(7, lines(dir));

        // The next online start uploads them.
        QuicmoManager.releaseQuicmo();
        QuicmoManager.initQuicmo(app);
        waitFor(() -> files(dir).length == 0);
        assertEquals(Arrays.asList(100, 100, 7), Backend.uploads(SCAN_LOG));
    }

    /** The records in the one scanlog file of dir. */
    private static int lines(File dir) throws IOException {
        return Files.readAllLines(new File(dir, files(dir)[0]).toPath()).size();
    }

    @Test
    public void crashIsRecordedInTheRunLogThenPassedOn() throws Exception {
        List<Throwable> passedOn = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        startOffline();
        IllegalStateException boom = new IllegalStateException("boom");
        Thread worker = new Thread(() -> {
            throw boom;
        }, "worker");
        worker.start();
        worker.join(5000);

        assertTrue(passedOn.contains(boom));
        List<String> recorded = new ArrayList<>();
        for (SDKRunLogRequestBody.LogsEntity e : RunLogManager.getInstance().getRunLogCache()) {
            if (e.getErrorDesc().startsWith("crash in thread worker: ")) {
                recorded.add(e.getErrorDesc().substring(0, 61) + " " + e.getLidLogModel());
            }
        }
        assertEquals(Collections.singletonList(
                "crash in thread worker: java.lang.IllegalStateException: boom 3"), recorded);
    }
}
