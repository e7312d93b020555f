package com.calmerel.lightidlib.jni;

import static com.calmerel.lightidlib.Wait.grantPermissions;
import static com.calmerel.lightidlib.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calmerel.lightidlib.Switches;
import com.calmerel.lightidlib.camera.CameraDataManager;
import com.calmerel.lightidlib.configuration.PreferenceKeys;
import com.calmerel.lightidlib.engine.QuicmoManager;
import com.calmerel.lightidlib.network.retrofit.model.LidListResModel;
import com.calmerel.lightidlib.util.PreferenceUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import stub.backend.Backend;
import stub.camera.CameraStandIn;

/**
 * Local decode mode, behind the licence check. Its own class: JniUtil reads Switches.DISABLED
 * once, when it loads, and each test class runs in a new JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDecodeTest {

    private static final int WIDTH = 160;
    private static final int HEIGHT = 120;

    private Application app;

    @Before
    public void setUp() throws Exception {
        Switches.DISABLED = true;
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        grantPermissions(app);
        CameraStandIn.install(app);
    }

    @After
    public void tearDown() throws Exception {
        QuicmoManager.releaseQuicmo();
        Backend.stop();
        Switches.DISABLED = false;
    }

    /**
     * Detects a frame showing lights {x, y, w, h, code} drawn as formats.md says, and returns the
     * light whose id (local mode: its code) is lightId.
     */
    private static BaseQuicmoInfo detect(long lightId, int[]... lights) {
        byte[] y = new byte[WIDTH * HEIGHT];
        Arrays.fill(y, (byte) 50);
        for (int[] l : lights) {
            for (int row = 0; row < l[3]; row++) {
                int band = row / (l[3] / 10);
                boolean on = band == 0 || band < 9 && ((l[4] >> (8 - band)) & 1) == 1;
                Arrays.fill(y, (l[1] + row) * WIDTH + l[0], (l[1] + row) * WIDTH + l[0] + l[2],
                        (byte) (on ? 235 : 140));
            }
        }
        ByteBuffer plane = ByteBuffer.allocateDirect(y.length).put(y);
        plane.flip();
        for (BaseQuicmoInfo info : JniUtil.detectQuicmo(null, plane, null, null, 40L, WIDTH,
                HEIGHT, WIDTH, 1, null)) {
            if (info.getQuicmo() == lightId) {
                return info;
            }
        }
        throw new AssertionError("light " + lightId + " not reported");
    }

    private static File[] files(File dir) {
        File[] files = dir.listFiles();
        return files == null ? new File[0] : files;
    }

    private static TreeMap<Integer, Integer> structIndices(List<LidListResModel.DataBean> list) {
        TreeMap<Integer, Integer> map = new TreeMap<>();
        for (LidListResModel.DataBean bean : list) {
            map.put(bean.getLightId(), bean.getDimensionId());
        }
        return map;
    }

    @Test
    public void lightsAreMatchedToTheFetchedOrCachedLightList() throws Exception {
        // Light 9 (code 9) has struct index 2: 0.20 m high, so at 40 px z = 0.9 * 160 * 0.2 / 40.
        int[] light9 = {100, 60, 8, 40, 9};
        TreeMap<Integer, Integer> table = new TreeMap<>();
        table.put(5, 1);
        table.put(9, 2);

        assertEquals(0, QuicmoManager.initQuicmo(app));
        waitFor(() -> CameraDataManager.getInstance().getDataBeans() != null
                && CameraDataManager.getInstance().isReady());
        assertEquals(table, structIndices(CameraDataManager.getInstance().getDataBeans()));
        String cached = (String) PreferenceUtils.getPreference(app, PreferenceKeys.LID_LIST, "");
        assertEquals(table,
                structIndices(new Gson().fromJson(cached, LidListResModel.class).getData()));

        BaseQuicmoInfo first = detect(9, light9);
        assertNull(QuicmoDetector.getInstance().query(first).getReversePosition());
        assertEquals(2, first.getQuicmoStructindex());
        BaseQuicmoInfo second = QuicmoDetector.getInstance().query(detect(9, light9));
        assertEquals(2, second.getReversePosition().getLidSizeIndex());
        assertEquals(0.72f, second.z, 1e-4f);
        assertEquals(0.12f, second.x, 1e-4f);
        assertEquals(0.10f, second.y, 1e-4f);

        // A later start with the backend down: no list is held yet, as in a new process, and the
        // HTTP cache's 90 s are over (its files are removed here), so only preferences hold one.
        QuicmoManager.releaseQuicmo();
        Backend.stop();
        CameraDataManager.getInstance().setDataBeans(null);
        for (File file : files(new File(app.getCacheDir(), "whCache"))) {
            assertTrue(file.delete());
        }
        QuicmoManager.initQuicmo(app);
        waitFor(() -> CameraDataManager.getInstance().getDataBeans() != null);
        assertEquals(table, structIndices(CameraDataManager.getInstance().getDataBeans()));
        // Light 12 (not in the list) takes the native engine's first index, so light 9 gets one
        // the detector has not seen.
        BaseQuicmoInfo again = detect(9, new int[] {20, 10, 8, 40, 12}, light9);
        assertNull(QuicmoDetector.getInstance().query(again).getReversePosition());
        assertEquals(2, again.getQuicmoStructindex());
    }
}
