/*
 * Drives the back camera through the legacy android.hardware.Camera API at a fixed 1280x720 NV21
 * preview. It turns off flash, uses minimum exposure compensation, fixes the rate at 25 fps when
 * the device offers that range, sets the lowest listed ISO and locks auto-exposure. The camera
 * starts when the TextureView's surface becomes available, or from init if it already is, and is
 * released when that surface is destroyed or stopAll runs. While it runs, native code requests ISO
 * changes through a JniUtil listener, and each request is snapped to the nearest ISO the device
 * lists.
 */
package com.calmerel.lightidlib.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.TextureView;

import com.calmerel.lightidlib.engine.QuicmoManager;
import com.calmerel.lightidlib.engine.SdkException;
import com.calmerel.lightidlib.jni.CameraParams;
import com.calmerel.lightidlib.jni.JniUtil;
import com.calmerel.lightidlib.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class LegacyCameraController implements CameraController2 {

    private Camera camera;
    private DetectCallback callback;
    private SurfaceTexture surfaceTexture;

    private Camera.Parameters cameraParameters;
    /**
     * Callback buffers that the camera fills with preview frames; both slots are created in
     * setupPreviewTexture.
     */
    private byte[][] previewBuffers;

    /**
     * These are shared by all instances and are the only preview size tried; supportsPreviewSize
     * requires an exact match.
     */
    private static int previewWidth = 1280;
    private static int previewHeight = 720;

    private boolean previewing;

    private int frameCount = 0;

    private boolean initPending;
    /**
     * Parsed from the device's ISO list; this class adds to it and never clears it, so each
     * restart appends the values again, and findClosestIso gives the same answer with duplicates.
     */
    private List<Integer> isoValues = new ArrayList<>();
    /**
     * The ISO last applied, compared against each requested ISO so an unchanged value is not
     * re-sent.
     */
    private int currentIso;
    /**
     * Parameter name used to write the ISO. detectIsoKey sets it and may leave it null.
     */
    private String isoKey = "iso";
    private TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            try {
                startCamera();
            } catch (SdkException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Released here, so the camera opens again when the surface is available again.
            stopAll();
            // Returning false tells the TextureView not to release the SurfaceTexture itself.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    private HandlerThread backgroundThread;
    private HandlerThread secondaryThread;


    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {

        public void onPreviewFrame(byte[] data, Camera camera) {
            Logger.info("onPreviewFrame PreviewFormat:" + LegacyCameraController.this.camera.getParameters().getPreviewFormat());
            // With setPreviewCallbackWithBuffer, frames arrive only while a buffer is queued, so
            // one is handed back on each frame to keep the preview flowing.
            camera.addCallbackBuffer(previewBuffers[frameCount % 2]);
            frameCount++;
        }
    };
    private TextureView textureView;

    LegacyCameraController(Context context, DetectCallback callback) {
        this.callback = callback;
    }

    /**
     * The order is open, check size, report size, configure, listen for ISO requests, attach the
     * texture, then start preview. Configuring first means the NV21 format is in place before
     * buffer sizes are computed.
     */
    private void startCamera() throws SdkException {
        camera = openCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        // Parameters are read once and reused on later restarts, so changes made to this object
        // persist across reopenings.
        if (cameraParameters == null) {
            cameraParameters = camera.getParameters();
        }
        Size size = new Size(previewWidth, previewHeight);
        // An unsupported size releases the camera and throws INIT_ERROR_NOT_SUPPORT, so callers
        // see no output size.
        if (supportsPreviewSize()) {
            callback.onOutputSizeReady(size, ImageFormat.NV21);
        } else {
            Logger.error("camera  preview size: " + size.toString() + "not support");
            camera.release();
            camera = null;
            throw new SdkException(SdkException.StatusCode.INIT_ERROR_NOT_SUPPORT.ordinal());
        }

        configureParameters();
        JniUtil.addCameraParamsChangeListener(iCameraParamsListener);

        setupPreviewTexture();
        startPreview();

    }

    private boolean supportsPreviewSize() {
        List<Camera.Size> supportedPreviewSizes = cameraParameters.getSupportedPreviewSizes();
        boolean support = false;
        for (Camera.Size size : supportedPreviewSizes) {
            if (size.width == previewWidth && size.height == previewHeight) {
                support = true;
                break;
            }
        }
        return support;
    }

    /**
     * Any failure from Camera.open, such as the camera being in use or absent, becomes NO_CAMERA.
     */
    private Camera openCamera(int cameraId) throws SdkException {
        Camera camera = null;
        try {
            camera = Camera.open(cameraId);
        } catch (Exception e) {
            throw new SdkException(SdkException.StatusCode.NO_CAMERA.ordinal());
        }
        return camera;
    }


    private void setupPreviewTexture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                if (surfaceTexture == null) {
                    surfaceTexture = new SurfaceTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
                    surfaceTexture.setDefaultBufferSize(previewWidth, previewHeight);
                }

                // An offscreen texture lets the preview run even without a view; startPreview
                // swaps in the view's texture when one is set.
                camera.setPreviewTexture(surfaceTexture);

                int format = camera.getParameters().getPreviewFormat();
                // NV21 is assumed when the format is unknown.
                if (format == ImageFormat.UNKNOWN) {
                    format = ImageFormat.NV21;
                }
                // For NV21 at 12 bits per pixel: 1280 * 720 * 12 / 8 = 1,382,400 bytes.
                int size = previewWidth * previewHeight * ImageFormat.getBitsPerPixel(format) / 8;
                previewBuffers = new byte[2][];
                previewBuffers[0] = new byte[size];
                // Both slots refer to one array, so the same buffer is queued twice.
                previewBuffers[1] = previewBuffers[0];
                camera.addCallbackBuffer(previewBuffers[0]);
                camera.addCallbackBuffer(previewBuffers[1]);
            } catch (IOException ioe) {
                // On failure the camera is released and nulled, so startPreview returns early.
                camera.release();
                camera = null;
                ioe.printStackTrace();
            }
        }
    }

    private void configureParameters() {
        if (camera != null) {
            // Rotates only the on-screen preview by 90 degrees; frame data delivered to the
            // callback is not rotated.
            camera.setDisplayOrientation(90);

            // turn off flash
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

            cameraParameters.setPreviewFormat(ImageFormat.NV21);

            if (cameraParameters.getSupportedFocusModes().contains(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

            } else {
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }

            cameraParameters.setPreviewSize(previewWidth, previewHeight);
            // The lowest compensation the device allows, which darkens the preview as far as
            // possible.
            cameraParameters.setExposureCompensation(cameraParameters.getMinExposureCompensation());

            // set fps range
            List<int[]> fpsRanges = cameraParameters.getSupportedPreviewFpsRange();
            // Fps values are in thousandths, so 25000 is 25 fps. The range is fixed when a
            // supported range is 25000-25000. break only leaves the inner loop.
            for (int[] fps : fpsRanges) {
                for (int f : fps) {
                    if (f == 25000 && fps[0] == fps[1]) {
                        cameraParameters.setPreviewFpsRange(25000, 25000);
                        break;
                    }
                }
            }
            // Applied before the ISO steps, which read the key names and values from the same
            // parameters and then write the ISO on top.
            camera.setParameters(cameraParameters);
            detectIsoKey();
            collectIsoValues(cameraParameters);
            applyMinimumIso();
            setAutoExposureLock(true);


        }
    }

    /**
     * Keeps only tokens that start with ISO followed by digits. For "auto,ISO100,ISO200" this adds
     * 100 and 200 and skips "auto".
     */
    private void collectIsoValues(Camera.Parameters params) {
        // Retrieve list of supported ISO values
        String isoValuesString = getIsoValueString(params);
        String tokens[] = null;
        String value = "";
        if (isoValuesString != null) {
            tokens = isoValuesString.split(",");
            for (int i = 0; i < tokens.length; i++) {
                if (tokens[i].startsWith("ISO")) {
                    value = tokens[i].substring("ISO".length(), tokens[i].length());
                    if (isNumeric(value)) {
                        Integer iso = Integer.valueOf(value);
                        isoValues.add(iso);
                        Logger.debug("mISOValueList:" + iso);
                    }
                }
            }
        }
    }


    /**
     * Re-reads the camera's current parameters instead of the cached ones, so only the lock flag
     * changes.
     */
    private void setAutoExposureLock(boolean locked) {
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            params.setAutoExposureLock(locked);
            camera.cancelAutoFocus();
            camera.setParameters(params);
        }
    }

    /**
     * Both threads are created together and quit together in stopAll.
     */
    private void startBackgroundThreads() {
        Logger.info("startBackgroundThread");
        if (backgroundThread == null) {
            backgroundThread = new HandlerThread("Camera Background");
            backgroundThread.start();
            new Handler(backgroundThread.getLooper());
        }
        if (secondaryThread == null) {
            secondaryThread = new HandlerThread("Camera Background");
            secondaryThread.start();
            new Handler(secondaryThread.getLooper());
        }
    }

    private void startPreview() {
        if (camera == null) {
            return;
        }
        startBackgroundThreads();
        try {
            // The view's texture replaces the offscreen one attached in setupPreviewTexture.
            if (textureView != null) {
                camera.setPreviewTexture(textureView.getSurfaceTexture());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.setPreviewCallbackWithBuffer(previewCallback);
        camera.startPreview();
        previewing = true;
    }


    /**
     * Picks the smallest numeric ISO and applies it when one is found.
     */
    private void applyMinimumIso() {
        if (camera != null) {
            // 10000 is a sentinel. If no token parses, it remains, and the checks against 1000
            // skip setting it.
            int minIso = 10000;
            // Only the iso-values key is read here, while collectIsoValues also tries the fallback
            // keys.
            String isoValuesString = cameraParameters.get("iso-values");


            if (isoValuesString != null) {
                for (String value : isoValuesString.split(",")) {
                    try {
                        if (value.startsWith("ISO")) {
                            value = value.substring("ISO".length(), value.length());
                            if (isNumeric(value)) {
                                int temp = Integer.parseInt(value);
                                if (minIso > temp) {
                                    minIso = temp;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // For "auto,ISO100,ISO400", minIso ends at 100. currentIso takes the sentinel
                // 10000 when nothing parsed.
                currentIso = minIso;
                // A null isoKey means no ISO parameter was found, and no value is set; nor is the
                // sentinel.
                if (isoKey != null && minIso < 1000) {
                    cameraParameters.set(isoKey, "ISO" + minIso);
                }
                Logger.info("miniso:" + minIso);
                if (minIso < 1000) {
                    camera.setParameters(cameraParameters);
                }
            }
        }
    }

    /**
     * Registered with JniUtil in startCamera and removed in stopAll, so requests only arrive while
     * the camera is open.
     */
    private CameraParamsListener iCameraParamsListener = new CameraParamsListener() {
        private void applyIso(int iso) {

            // A result of -1 comes from findClosestIso when no ISO values were collected.
            if (camera == null || iso == -1) {
                return;
            }
            cameraParameters.set(isoKey, "ISO" + iso);
            camera.setParameters(cameraParameters);
            Logger.debug("onParamsChange  mCurrentISO::" + currentIso);
            currentIso = iso;


        }


        @Override
        public void onCameraParamsChanged(CameraParams params) {
            if (params == null) {
                return;
            }
            // The value is truncated to an int. The up and down flags are only logged, and only
            // the requested value drives the change.
            int requestedIso = (int) params.getCurIosValue();
            if (params.isUp()) {
                Logger.debug("onParamsChange~~~~~ isUp");
            } else if (params.isDown()) {
                Logger.debug("onParamsChange~~~~~ isDown");
            }

            int iso = findClosestIso(requestedIso);
            // Skips sending parameters when the nearest supported ISO is already applied.
            if (currentIso != iso) {
                applyIso(iso);
            }
        }
    };

    /**
     * Returns the value of the first key that is present among four device-specific names, or null
     * if none is present.
     */
    private String getIsoValueString(Camera.Parameters params) {
        String isoValueString = params.get("iso-values");
        if (isoValueString == null) {
            isoValueString = params.get("iso-mode-values");
            if (isoValueString == null) {
                isoValueString = params.get("iso-speed-values");
                if (isoValueString == null) {
                    isoValueString = params.get("nv-picture-iso-values");
                }
            }
        }
        return isoValueString;
    }


    /**
     * Matches an optional sign followed by any number of digits.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    /**
     * Tries the parameter names in order and keeps the first one the camera reports. Models whose
     * name contains Z00 keep iso even when it is absent; other models get null.
     */
    private void detectIsoKey() {
        isoKey = "iso";
        if (cameraParameters.get(isoKey) == null) {
            isoKey = "iso-speed";
            if (cameraParameters.get(isoKey) == null) {
                isoKey = "nv-picture-iso";
                if (cameraParameters.get(isoKey) == null) {
                    if (Build.MODEL.contains("Z00")) {
                        isoKey = "iso";
                    } else {
                        isoKey = null;
                    }
                }
            }
        }
    }

    //找到最接近的ios
    public int findClosestIso(int value) {
        // For isoValues [100, 200, 400] and value 250, the distances are 150, 50 and 150, so 200
        // is returned. On a tie the earlier entry wins. An empty list returns -1.
        int diff = Integer.MAX_VALUE;
        int current = -1;
        for (Integer temp : isoValues) {
            int currentDiff = Math.abs(temp - value);
            if (currentDiff < diff) {
                diff = currentDiff;
                current = temp;
            }
        }
        return current;
    }

    /**
     * Clears the pending flag. The camera starts from the surface listener, or here when the
     * preview view's surface is already available.
     */
    @Override
    public void init() {
        initPending = false;
        // A preview view whose surface is already available calls its listener no more.
        if (camera == null && textureView != null && textureView.isAvailable()) {
            mSurfaceTextureListener.onSurfaceTextureAvailable(textureView.getSurfaceTexture(),
                    textureView.getWidth(), textureView.getHeight());
        }
    }

    @Override
    public void stopAll() {
        // The listener is removed first, so no ISO request reaches a camera being released.
        JniUtil.removeCameraParamsChangeListener();
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // Only backgroundThread is checked because both threads are always created and cleared
        // together.
        if (backgroundThread != null) {
            backgroundThread.quitSafely();
            secondaryThread.quitSafely();
            backgroundThread = secondaryThread = null;
        }
        previewing = false;
    }

    @Override
    public void setPreview(TextureView textureView) {
        this.textureView = textureView;
        // Installing the listener is what starts the camera once the surface exists, and stops it
        // when the surface is destroyed.
        textureView.setSurfaceTextureListener(mSurfaceTextureListener);
    }

    @Override
    public QuicmoManager.STATUS getStatus() {
        // An open camera reports PREVIEWING once preview has started and nothing is pending, and
        // READY otherwise. With no camera it reports FINISH.
        if (camera != null) {
            if (previewing && !initPending) {
                return QuicmoManager.STATUS.STATUS_PREVIEWING;
            } else {
                return QuicmoManager.STATUS.STATUS_READY;
            }
        } else {
            return QuicmoManager.STATUS.STATUS_FINISH;
        }
    }
}
