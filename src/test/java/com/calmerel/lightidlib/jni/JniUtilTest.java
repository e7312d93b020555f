package com.calmerel.lightidlib.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calmerel.lightidlib.camera.CameraDataManager;
import com.calmerel.lightidlib.network.client.LidApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * JniUtil's own rules, run through the native engine stand-in (target/native/liblightIDSDK.so).
 */
@RunWith(RobolectricTestRunner.class)
public class JniUtilTest {

    private static final int WIDTH = 64;
    private static final int HEIGHT = 48;

    @After
    public void tearDown() {
        JniUtil.removeCameraParamsChangeListener();
    }

    private static int load(String text, LidApi.ParamKey type) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        return JniUtil.loadConfig(bytes, bytes.length, type);
    }

    private static List<BaseQuicmoInfo> detect(int luma, CameraParams params) {
        byte[] y = new byte[WIDTH * HEIGHT];
        Arrays.fill(y, (byte) luma);
        ByteBuffer plane = ByteBuffer.allocateDirect(y.length).put(y);
        plane.flip();
        return JniUtil.detectQuicmo(null, plane, null, null, 40L, WIDTH, HEIGHT, WIDTH, 1, params);
    }

    @Test
    public void typeConfigThatFailsToLoadKeepsTheLoadedOneAndTellsNoListener() {
        assertEquals(0, load("width=1280\nheight=720\niso=800\nfocus=0.0\nexposure=20000000\n",
                LidApi.ParamKey.TYPE));
        CameraConfig config = CameraDataManager.getInstance().getCameraConfig();
        List<CameraDataManager.ConfigListener.UpdateType> heard = new ArrayList<>();
        CameraDataManager.ConfigListener listener = heard::add;
        CameraDataManager.getInstance().addListener(listener);
        try {
            assertNotEquals(0, load("width=640\nheight=480\niso=high\n", LidApi.ParamKey.TYPE));
            assertSame(config, CameraDataManager.getInstance().getCameraConfig());
            assertTrue(heard.isEmpty());
        } finally {
            CameraDataManager.getInstance().removeListener(listener);
        }
    }

    @Test
    public void frameWithoutLightsGivesNull() {
        CameraParams params = new CameraParams();
        params.setPreIosValue(800);
        assertNull(detect(50, params));
    }

    @Test
    public void removedCameraParamsListenerHearsNothing() {
        List<CameraParams> heard = new ArrayList<>();
        JniUtil.addCameraParamsChangeListener(heard::add);
        CameraParams params = new CameraParams();
        params.setPreIosValue(800);
        detect(20, params);
        assertEquals(1, heard.size());

        JniUtil.removeCameraParamsChangeListener();
        detect(20, params);
        assertEquals(1, heard.size());
    }
}
