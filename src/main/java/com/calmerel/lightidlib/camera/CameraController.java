/*
 * Drives one Camera2 device in manual exposure and feeds its YUV frames, each paired with the
 * nearest IMU sample, into native detection. After init or a config change, initCamera reads the
 * stored config, picks an output size and opens the first camera. Device, session and frame
 * callbacks all run on one background handler, while detection runs on a second handler thread.
 * Each frame goes straight to detectRunnable when the native image queue is empty and few
 * detections are pending; otherwise it is copied into the native queue for cacheDetectRunnable.
 * ISO values reported back by native code are applied when the next capture starts, and stopAll
 * sets stopping, which blocks reopening until initCamera clears it.
 */
package com.calmerel.lightidlib.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Range;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import com.calmerel.lightidlib.engine.QuicmoManager;
import com.calmerel.lightidlib.engine.SdkException;
import com.calmerel.lightidlib.jni.CameraConfig;
import com.calmerel.lightidlib.jni.CameraParams;
import com.calmerel.lightidlib.jni.JniUtil;
import com.calmerel.lightidlib.report.EventBus;
import com.calmerel.lightidlib.report.StatusEvent;
import com.calmerel.lightidlib.runlog.RunLogManager;
import com.calmerel.lightidlib.util.DeviceInfo2;
import com.calmerel.lightidlib.util.Logger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Acts as the SDK's camera controller and also listens for config updates, setting the camera up
 * again when a CAMERA_CONFIG change arrives.
 */
@SuppressWarnings("all")
class CameraController implements CameraController2, CameraDataManager.ConfigListener {
    /**
     * The same format sets the reader's frames, the supported-size check in initCamera and the
     * minimum-frame-duration lookup.
     */
    private final static int IMAGE_FORMAT = ImageFormat.YUV_420_888;
    /**
     * Used twice: as maxImages of the ImageReader and as the pending-detection limit below which
     * frames go straight to detectRunnable.
     */
    private final static int IMAGE_QUEUE_SIZE = 4;
    /**
     * Always the first entry of getCameraIdList, set in initCamera.
     */
    private String cameraId;
    private CameraManager cameraManager;
    /**
     * Built lazily in openCamera and dropped in stopAll, so each start after a stop gets a new
     * callback.
     */
    private CameraDevice.StateCallback deviceStateCallback;
    private CameraDevice cameraDevice;
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;
    private Size outputSize;
    private DetectCallback detectCallback;
    private CaptureRequest.Builder requestBuilder;
    private CameraCaptureSession captureSession;

    private CameraCharacteristics characteristics;
    /**
     * Exposure time in nanoseconds from the config, written to SENSOR_EXPOSURE_TIME on every
     * parameter update.
     */
    private long exposureTime;
    /**
     * Sensor ISO range read by readIsoRange; paramsListener reads it, so it has to be set before
     * that listener fires.
     */
    private Range<Integer> isoRange;
    /**
     * ISO sent in each manual request; starts at the config value and then follows the value
     * native code reports, held between minIso and maxIso.
     */
    private int currentIso;
    /**
     * initCamera sets maxIso to the config ISO and minIso to a tenth of it, e.g. ISO 800 gives 800
     * - 720 = 80; paramsListener then narrows both to the sensor range, so a range of 100..3200
     * makes them 100..800.
     */
    private int maxIso, minIso;
    /**
     * Focus distance in diopters, used with autofocus switched off.
     */
    private float focusDistance;
    /**
     * Set as soon as openCamera has asked for the device, before onOpened runs, and cleared on
     * disconnect, error or release; it keeps onResume and startWithPreview from opening twice.
     */
    private boolean cameraOpened;
    private boolean cameraEnabled;
    private ImageReader imageReader;
    /**
     * Set by stopAll and cleared only by initCamera; while set, frames are not processed, onResume
     * opens nothing and a device that finishes opening is closed at once.
     */
    private boolean stopping;
    /**
     * Counts every frame the reader reports; it drives the one-in-five ROI choice and the
     * every-32nd cache log.
     */
    private volatile int frameCount = 0;
    private volatile boolean roiPending;
    private Context context;
    /**
     * Frames whose interval missed 40 ms by more than 6 ms; reset only in release.
     */
    private int slowFrameCount;
    /**
     * Route taken by the latest frame: true for direct detection, false for the native cache.
     */
    private volatile boolean directFrameMode;

    /**
     * 缓存图片时，进行每帧时延控制的变量
     */
    private long lastTimestamp;
    /**
     * Interval between the last two frames in milliseconds, from the camera's nanosecond
     * timestamps.
     */
    long frameDurationMs;
    /**
     * Zero until the first processed frame, then the wall-clock milliseconds of that frame plus
     * every later interval; this sum is the timestamp detection receives, e.g. start 1,000,000 and
     * two 40 ms frames give 1,000,080.
     */
    private long totalElapsedMs = 0;

    /**
     * 缓存所有图片和IMu数据
     */
    private volatile ConcurrentLinkedQueue<Image> imageQueue = new ConcurrentLinkedQueue<>();
    /**
     * IMU arrays waiting for detection; each detect run polls one, in insertion order.
     */
    private volatile ConcurrentLinkedQueue<float[]> featureQueue = new ConcurrentLinkedQueue<>();
    /**
     * Frames handed off but not yet detected: raised once per processFrame call, lowered when a
     * frame is dropped, when detectRunnable consumes an image, and once per cacheDetectRunnable
     * run.
     */
    volatile int pendingDetects;
    /**
     * 利用缓存算法时，开辟单独线程来运行程序
     */
    private HandlerThread detectThread;
    /**
     * Runs detectRunnable and cacheDetectRunnable one at a time, off the camera callback thread.
     */
    private Handler detectHandler;

    /**
     * Optional on-screen preview; when set, its surface joins the capture session and opening
     * waits until that surface exists.
     */
    private TextureView previewView;
    private final TextureView.SurfaceTextureListener textureListener =
            new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    // Reached only after startWithPreview registered this listener because the
                    // surface was not ready yet.
                    openCamera();
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning false leaves releasing the SurfaceTexture to the caller instead of
                    // the TextureView.
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            };

    /**
     * Runs on backgroundHandler for each new frame and takes one of three paths: normal detection,
     * writing an ROI image on every fifth frame, or handing back the frames between ROI frames.
     */
    private final ImageReader.OnImageAvailableListener imageListener = reader -> {
        long t0 = System.currentTimeMillis();
        frameCount++;
        // frameCount is already incremented, so counts 5, 10, 15 set the flag and the first ROI
        // frame is the fifth.
        roiPending = frameCount % 5 == 0 && frameCount != 0;
        // While JniUtil's ROI flag is set, ROI writing replaces detection entirely.
        if (!JniUtil.sStartWriteRoiImg && !stopping) {
            processFrame(reader);
        } else if (JniUtil.sStartWriteRoiImg && roiPending) {
            roiPending = false;
            // acquireLatestImage drops older queued frames, so the written frame is the newest
            // one.
            Image image = reader.acquireLatestImage();
            if (image == null) {
                return;
            }
            final int width = image.getWidth();
            final int height = image.getHeight();
            // The ROI window spans the whole frame, from 0,0 to width,height.
            final int windowXStart = 0;
            final int windowYStart = 0;
            final int windowXEnd = image.getWidth();
            final int windowYEnd = image.getHeight();
            final Image.Plane[] planes = image.getPlanes();
            final ByteBuffer Y = planes[0].getBuffer();
            final ByteBuffer U = planes[1].getBuffer();
            ByteBuffer V = null;
            // V is passed only when Y is not twice U in integer division; e.g. 1920x1080 gives Y
            // 2,073,600, so a U plane of 518,400 (ratio 4) adds V, while one of 1,036,799 (ratio
            // 2) leaves V null.
            if (Y.remaining()/U.remaining() != 2) {
                V = planes[2].getBuffer();
                Logger.debug("vBuf:" + V);
            }
            // Passed to C2ROI unchanged as its path argument.
            final String imgPath = "A_CALMEREL_COLLECT";

            JniUtil.C2ROI(width, height, windowXStart, windowYStart, windowXEnd, windowYEnd, Y, U, V, imgPath);
            // Closing returns the buffer to the reader, which can hold only IMAGE_QUEUE_SIZE
            // images.
            image.close();
        } else if (JniUtil.sStartWriteRoiImg) {
            // The frames between two ROI frames are handed back too, else the reader's buffers
            // fill and the camera stops delivering.
            Image skipped = reader.acquireLatestImage();
            if (skipped != null) {
                skipped.close();
            }
        }
        Logger.debug("grpc single frame cost: " + (System.currentTimeMillis() - t0) + " ms");
    };

    /**
     * onConfigured stores the session and starts the first repeating request.
     */
    private final CameraCaptureSession.StateCallback stateCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(@NonNull CameraCaptureSession session) {
            // The device may have been closed by a disconnect, an error or a stop while the
            // session was being configured; then nothing starts.
            if (cameraDevice == null) {
                return;
            }
            Logger.debug(" onConfigured..");
            captureSession = session;
            // Autofocus is off from the first request; the other manual settings are added when
            // the first capture starts.
            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
            startPreviewRequest();
        }

        @Override
        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
            Logger.debug("onConfigureFailed@@");
        }
    };

    /**
     * Attached only by startPreviewRequest. On capture start it writes the manual parameters and
     * replaces the repeating request with one that has no callback, so it fires only for the first
     * captures after each startPreviewRequest.
     */
    private final CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureStarted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, long timestamp, long frameNumber) {
            super.onCaptureStarted(session, request, timestamp, frameNumber);
            Logger.debug("frame duration resetCameraParams onCaptureStarted@");
            // This is where currentIso reaches the camera: paramsListener only restarts the
            // request with this callback, and this call rebuilds it with the new ISO.
            updateCaptureParams();
        }

        @Override
        public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult partialResult) {
            super.onCaptureProgressed(session, request, partialResult);
            Logger.debug("frame duration resetCameraParams onCaptureProgressed...");
        }

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
            super.onCaptureCompleted(session, request, result);
            Logger.debug("frame duration resetCameraParams onCaptureCompleted...");
        }

        @Override
        public void onCaptureFailed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureFailure failure) {
            super.onCaptureFailed(session, request, failure);
            Logger.debug("frame duration resetCameraParams onCaptureFailed...");
        }
    };

    private CameraParamsListener paramsListener = new CameraParamsListener() {
        @Override
        public void onCameraParamsChanged(CameraParams params) {
            // The bounds are narrowed to the sensor range on every call before they are used.
            maxIso = maxIso < isoRange.getUpper() ? maxIso : isoRange.getUpper();
            minIso = minIso > isoRange.getLower() ? minIso : isoRange.getLower();
            Logger.info("mMinISO mMaxISO" + minIso + "   " + maxIso);
            Logger.info("CameraParams cur_ios_value" + params.getCurIosValue());
            // With bounds 100..800: a value of 400 sets currentIso to 400 and restarts; 900 sets
            // 800 once, after which more high values change nothing; exactly 100 counts as the low
            // case and sets 100 if currentIso was above it.
            if (params.getCurIosValue() < maxIso && params.getCurIosValue() > minIso) {
                currentIso = (int) params.getCurIosValue();
                startPreviewRequest();
            } else if (params.getCurIosValue() >= maxIso) {
                if (currentIso < maxIso) {
                    currentIso = maxIso;
                    startPreviewRequest();
                }
            } else if (params.getCurIosValue() <= minIso) {
                if (currentIso > minIso){
                    currentIso = minIso;
                    startPreviewRequest();
                }
            }
        }
    };

    /**
     * Only stores the context and callback; the camera is set up later by init or onChanged.
     */
    CameraController(Context context, DetectCallback callback) {
        this.context = context;
        this.detectCallback = callback;
    }

    /**
     * Runs on the background thread for each frame outside ROI mode and picks between direct
     * detection and the native cache.
     */
    private void processFrame(ImageReader reader) {
        // The clock starts at the first processed frame.
        if ( totalElapsedMs == 0) {
            totalElapsedMs = System.currentTimeMillis();
        }
        pendingDetects++;
        final boolean queueEmpty = isQueueEmpty();
        // After the increment, e.g. pendingDetects of 3 with an empty native queue goes direct,
        // while 4 goes to the cache.
        directFrameMode = queueEmpty && pendingDetects < IMAGE_QUEUE_SIZE;
        Logger.debug(" noQueueBuf : " + directFrameMode
                + " mRequstDecetNums : " + pendingDetects + " queueEmpty : " + queueEmpty);
        if (directFrameMode) {
            final Image image = reader.acquireLatestImage();
            if (image == null) {
                // Undoes the increment, since no frame will be detected.
                pendingDetects--;
                return;
            }
            final long currentTimestamp = image.getTimestamp();
            // The first frame has no predecessor, so its interval comes out as 0.
            if (lastTimestamp == 0) {
                lastTimestamp = currentTimestamp;
            }
            // Nanoseconds to milliseconds by integer division, e.g. 40,123,456 ns gives 40 ms.
            frameDurationMs = (currentTimestamp - lastTimestamp) / 1000 / 1000;
            totalElapsedMs += frameDurationMs;
            lastTimestamp = currentTimestamp;
            Logger.info("frame duration:" + frameDurationMs + " ms" + " noQueueBuf:" + directFrameMode);
            // Accepts intervals of 34..46 ms; e.g. 33 or 47 ms is dropped, and the first frame's
            // interval of 0 is always dropped.
            if (Math.abs(frameDurationMs - 40) > 6) { // 普通1/25 = 40 ms
                slowFrameCount ++;
                // Fires exactly once, on the 25th slow frame, until release resets the counter.
                if (slowFrameCount == 25) {
                    RunLogManager.log(3, DeviceInfo2.getBrandAndModel() + " output size:" + outputSize.toString()
                                    + "frame duration : " + frameDurationMs);
                    StatusEvent status = new StatusEvent(SdkException.StatusCode.NO_SUPPORT_DEVICE.ordinal());
                    EventBus.getInstance().post(status);
                }
                pendingDetects--;
                image.close();
            } else {
                // Only a detected frame takes IMU data, so detectRunnable pairs each with its own.
                fetchFeatures(currentTimestamp);
                // The image's own timestamp is replaced by the accumulated milliseconds so
                // detectRunnable passes that value on.
                image.setTimestamp(totalElapsedMs);
                imageQueue.add(image);
                detectHandler.post(detectRunnable);
            }
        } else {
            if (frameCount % 32 == 0) {
                RunLogManager.log(3,"detect by cache current frame size：" + frameCount);
            }
            // The cache path drains every frame the reader has waiting, not just the latest.
            pushImageToQueue(reader);
        }
    }

    private boolean isQueueEmpty() {
        return JniUtil.isImgQueueEmpty();
    }

    /**
     * Looks up the IMU sample nearest the camera timestamp; when none is found nothing is added,
     * so the queue can hold fewer entries than images.
     */
    private void fetchFeatures(long currentTimestamp) {
        float[] imus = CameraDataManager.getInstance().findNearestImu(currentTimestamp);
        if (imus != null) {
            featureQueue.add(imus);
        }
    }

    /**
     * Takes frames oldest first with acquireNextImage, pushes each one's planes with the
     * accumulated timestamp into the native queue, closes it, posts one cacheDetectRunnable and
     * recurses until the reader returns null.
     */
    private void pushImageToQueue(ImageReader reader) {
        Image image;
        if ((image = reader.acquireNextImage()) != null) {
            final long currentTimestamp = image.getTimestamp();
            fetchFeatures(currentTimestamp);
            // Unlike the direct path there is no first-frame check; the interval is measured from
            // whatever lastTimestamp holds.
            frameDurationMs = (currentTimestamp - lastTimestamp) / 1000 / 1000;
            totalElapsedMs += frameDurationMs;
            lastTimestamp = currentTimestamp;
            final int width = image.getWidth();
            final int height = image.getHeight();
            final Image.Plane[] planes = image.getPlanes();
            final ByteBuffer Y = planes[0].getBuffer();
            final ByteBuffer U = planes[1].getBuffer();
            ByteBuffer V = null;
            if (Y.remaining()/U.remaining() != 2) {
                V = planes[2].getBuffer();
                Logger.debug("vBuf:" + V);
            }
            // The returned type is only logged.
            final int type = JniUtil.pushImgQueue(width, height, totalElapsedMs, Y, U, V);
            image.close();
            // One cached detection run is posted per pushed image.
            detectHandler.post(cacheDetectRunnable);
            Logger.debug("pushAllDataInQueue after push:" +
                    pendingDetects + " is ok?:" + type);
            pushImageToQueue(reader);
        }
    }

    /**
     * Detects on the oldest queued image with the oldest IMU entry and the current ISO, then
     * reports the hits.
     */
    private Runnable detectRunnable = new Runnable() {
        @Override
        public void run() {
            CameraParams params = new CameraParams();
            params.setPreIosValue(currentIso);
            // Features and images are paired only by queue order.
            final float[] features = featureQueue.poll();
            List hits = null;
            final Image image = imageQueue.poll();
            if (image != null) {
                final Image.Plane[] planes = image.getPlanes();
                final ByteBuffer Y = planes[0].getBuffer();
                final ByteBuffer U = planes[1].getBuffer();
                ByteBuffer V = null;
                if (Y.remaining()/U.remaining() != 2) {
                    V = planes[2].getBuffer();
                    Logger.debug("vBuf:" + V);
                }
                long imageTimestamp = image.getTimestamp();
                Logger.debug("run detect ms 2:" + imageTimestamp);
                // Only the Y plane's row and pixel strides are passed.
                hits = JniUtil.detectQuicmo(features, Y, U, V, imageTimestamp, image.getWidth(),
                        image.getHeight(), planes[0].getRowStride(), planes[0].getPixelStride(), params);
                image.close();
                // pendingDetects drops only when an image was actually consumed.
                pendingDetects--;
            }
            if (detectCallback != null) {
                // The callback receives its own copy of the hits, or null when there was no image
                // or no result.
                detectCallback.onDetected(hits != null ? new CopyOnWriteArrayList<>(hits) : null);
            }
        }
    };

    /**
     * Runs detection on the next frame held in the native queue; only the output size and ISO are
     * passed, along with the oldest IMU entry.
     */
    private Runnable cacheDetectRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.debug("alg is run cache~~~~ 2");
            CameraParams params = new CameraParams();
            params.setPreIosValue(currentIso);
            final float[] features = featureQueue.poll();
            pendingDetects--;
            List hits = JniUtil.detectQuicmo(features, outputSize.getWidth(), outputSize.getHeight(), params);
            if (detectCallback != null) {
                detectCallback.onDetected(hits != null ? new CopyOnWriteArrayList<>(hits) : null);
            }
        }
    };

    /**
     * Checks permissions, starts both threads and asks for the device; the rest of setup continues
     * in onOpened.
     */
    private void openCamera() {
        // Both camera and storage permission are required; missing either returns silently with
        // cameraOpened left false.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }

        try {
            if (deviceStateCallback == null) {
                deviceStateCallback = new CameraDevice.StateCallback() {
                    @Override
                    public void onOpened(@NonNull CameraDevice camera) {
                        Logger.info("mStateCallback onOpened");
                        cameraDevice = camera;
                        // stopAll may have run while the device was opening.
                        if (stopping) {
                            cameraDevice.close();
                            cameraDevice = null;
                            return;
                        }
                        // Next step in the setup chain: request builder, reader, then session.
                        createRequestBuilder();
                    }

                    @Override
                    public void onDisconnected(@NonNull CameraDevice camera) {
                        Logger.info("mStateCallback onDisconnected");
                        if (cameraDevice != null) {
                            cameraDevice.close();
                        }
                        cameraDevice = null;
                        // Cleared, so the next onResume opens the camera again.
                        cameraOpened = false;
                        Logger.error("camera onDisconnected  try open camera...");
                    }

                    @Override
                    public void onError(@NonNull CameraDevice camera, int error) {
                        Logger.info("mStateCallback onError error:" + error);
                        if (cameraDevice != null) {
                            cameraDevice.close();
                        }
                        cameraDevice = null;
                        cameraOpened = false;
                    }
                };
            }
            // Started before the open, so the device callbacks run on backgroundHandler.
            startBackgroundThreads();
            // Opening is asynchronous; the result arrives on deviceStateCallback via
            // backgroundHandler.
            cameraManager.openCamera(cameraId, deviceStateCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            Logger.info("CameraAccessException:" + e.toString());
            return;
        }
        // Set before the device has opened; skipped only when openCamera throws.
        cameraOpened = true;
        Logger.info("openCamera X");
    }

    /**
     * 获取CameraDevice的ISO Range，并打印出来。
     */
    private void readIsoRange() {
        // Must run before paramsListener fires, since that listener reads isoRange.
        isoRange = characteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
        Logger.info("ISORange:" + isoRange.toString());
    }

    private void setupImageReader() {
        // Made once; release nulls it so the next open builds a new reader.
        if (imageReader == null) {
            imageReader = ImageReader.newInstance(
                    outputSize.getWidth(),
                    outputSize.getHeight(),
                    IMAGE_FORMAT, IMAGE_QUEUE_SIZE
            );
            // Frame handling runs on the same thread as the device and session callbacks.
            imageReader.setOnImageAvailableListener(imageListener, backgroundHandler);
        }
    }

    /**
     * 创建预览请求的Builder，然后创建ImageReader和CaptureSession。
     */
    private void createRequestBuilder() {
        try {
            // Starts from the preview template; manual exposure is laid over it on capture start.
            requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            setupImageReader();
            createCaptureSession();
        } catch (CameraAccessException e) {
            Logger.info("CameraAccessException：" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Writes the full manual setup into requestBuilder: AF and AE off, fixed ISO, exposure time
     * and focus, with frame timing fixed at 25 fps.
     */
    private void applyCaptureParams() {
        Logger.info("getPreIosValue setCaptureRequest " + currentIso);
        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_OFF);
        requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_OFF);
        requestBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, currentIso);
        requestBuilder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, exposureTime);
        requestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, focusDistance);
        Range<Integer> range = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        if (range != null) {
            // Exposure compensation is set to the lowest value the device allows.
            requestBuilder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, range.getLower());
        }
        StreamConfigurationMap scalerStreamConfigurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

        // 40,000,000 ns is 40 ms, i.e. 25 fps, which matches the 34..46 ms window processFrame
        // accepts.
        final long desiredMaxDuration = 40000000L;
        requestBuilder.set(CaptureRequest.SENSOR_FRAME_DURATION, desiredMaxDuration);
        requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, new Range<>(25, 25));

        // This and the maximum frame duration below are only logged.
        long optMinFrameDuration =
                scalerStreamConfigurationMap.getOutputMinFrameDuration(
                        IMAGE_FORMAT,
                        outputSize);
        Logger.debug("duration :" + outputSize.getWidth() + "*" + outputSize.getHeight()
                + " optMinFrameDuration：" + optMinFrameDuration);

        long maxDuration =characteristics.get(CameraCharacteristics.SENSOR_INFO_MAX_FRAME_DURATION);
        Logger.debug("duration :" + " maxDuration:" + maxDuration);
    }

    /**
     * The session outputs are the preview surface, when a view is set, and always the reader
     * surface; nothing is created without a reader.
     */
    private void createCaptureSession() {
        try {
            if (imageReader != null) {
                Surface readerSurface = imageReader.getSurface();
                List<Surface> outputSurfaces = new ArrayList<>();
                if (previewView != null) {
                    Logger.info("add TextureView in surface~");
                    SurfaceTexture previewTexture = previewView.getSurfaceTexture();
                    // The preview buffer takes the reader's size so both outputs share one
                    // resolution.
                    previewTexture.setDefaultBufferSize(outputSize.getWidth(), outputSize.getHeight());
                    Surface previewSurface = new Surface(previewTexture);
                    outputSurfaces.add(previewSurface);
                    requestBuilder.addTarget(previewSurface);
                }
                outputSurfaces.add(readerSurface);
                requestBuilder.addTarget(readerSurface);
                // The outcome arrives on stateCallback on backgroundHandler.
                cameraDevice.createCaptureSession(outputSurfaces, stateCallback, backgroundHandler);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so parameter writes and the request rebuild happen as one step.
     */
    private synchronized void updateCaptureParams() {
        applyCaptureParams();
        startRepeatingRequest();
    }

    private void startRepeatingRequest() {
        try {
            if (captureSession != null) {
                // No capture callback here, so updateCaptureParams is not triggered again by this
                // request.
                captureSession.setRepeatingRequest(requestBuilder.build(), null, backgroundHandler);
            }
        } catch (CameraAccessException e) {
            Logger.info("repeatCameraCaptureSessions:" + e.toString());
            e.printStackTrace();
        }
    }

    private void startPreviewRequest() {
        if (cameraDevice == null) {
            return;
        }
        try {
            if (captureSession != null) {
                // With captureCallback attached, the next capture start applies the latest
                // parameters.
                captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, backgroundHandler);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the camera thread and the detection thread once each; later calls keep the existing
     * ones.
     */
    private void startBackgroundThreads() {
        Logger.verbose("startBackgroundThread");
        if (backgroundThread == null) {
            backgroundThread = new HandlerThread("Camera Background");
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }
        if (detectThread == null) {
            detectThread = new HandlerThread("Camera Background");
            detectThread.start();
            detectHandler = new Handler(detectThread.getLooper());
        }
    }

    private void stopBackgroundThreads() {
        Logger.info("stopBackgroundThread");
        if (backgroundThread != null) {
            if (backgroundHandler != null) {
                // Pending callbacks are dropped before quitting so no queued frame work runs.
                backgroundHandler.removeCallbacksAndMessages(null);
            }
            backgroundThread.quitSafely();
            try {
                backgroundThread.join();
                // Fields are nulled only after join succeeds; an interrupted join leaves them set.
                backgroundThread = null;
                backgroundHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (detectThread != null) {
            if (detectHandler != null) {
                detectHandler.removeCallbacks(detectRunnable);
                // Removes everything else queued, including cacheDetectRunnable posts.
                detectHandler.removeCallbacksAndMessages(null);
            }
            detectThread.quitSafely();
            try {
                detectThread.join();
                detectThread = null;
                detectHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 返回第一个面积与目标相同的Size，没有则返回面积最大的Size
     */
    Size pickOutputSize(Size[] choices, Size desired){
        // Returns the first size whose area equals the desired area, else the largest seen; e.g.
        // desired 1280x720 (921,600) matches 960x960 before any 1920x1080, and an empty array
        // gives null.
        Size largestSize = null;
        for (Size option : choices) {
            if (largestSize == null ||
                    largestSize.getWidth() * largestSize.getHeight() <
                            option.getWidth() * option.getHeight()) {
                largestSize = option;
            }
            Logger.info("getDetectFrame support pic width: " + option.getWidth() +
                    ",support pic  Height: " + option.getHeight());
            // Matching is by area only, so a size with a different shape can be chosen.
            if (option.getHeight() * option.getWidth() ==
                    desired.getWidth() * desired.getHeight()) {
                return option;
            }
        }
        if (largestSize != null) {
            Logger.info("适配得到的分辨率：" + largestSize.toString());
        }
        return largestSize;
    }

    /**
     * Loads the stored config, fixes ISO bounds and output size, reports the size, reads the ISO
     * range and opens the camera through onResume.
     */
    private void initCamera() throws CameraAccessException {
        Logger.info("init camera...");
        // Clears the stop flag so frames and reopening are allowed again.
        stopping = false;
        if (cameraManager == null) {
            cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        }
        // Always the first camera listed.
        cameraId = cameraManager.getCameraIdList()[0];
        characteristics = cameraManager.getCameraCharacteristics(cameraId);
        StreamConfigurationMap map = characteristics.get(
                CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        CameraConfig config = CameraDataManager.getInstance().getCameraConfig();
        // Without a config the camera is neither configured nor opened.
        if (config == null) {
            return;
        }
        currentIso = config.iso;
        exposureTime = config.exposure;
        focusDistance = config.focus;
        maxIso = currentIso;
        // For example 800 - 800 * 9 / 10 = 80.
        minIso = currentIso - maxIso * 9 / 10;

        outputSize = new Size(config.width, config.height);
        Logger.warn("OutputSize:" + outputSize.toString() + " contains:");
        // Checks for an exact match among supported YUV sizes before falling back.
        boolean contains = Arrays.asList(map.getOutputSizes(IMAGE_FORMAT)).contains(outputSize);
        if (!contains) {
            //选择更合适的Size
            outputSize = pickOutputSize(map.getOutputSizes(IMAGE_FORMAT), outputSize);
        }
        Logger.warn("OutputSize:" + outputSize.toString() + " contains:" + contains);
        // The callback learns the final size before the camera opens.
        detectCallback.onOutputSizeReady(outputSize, IMAGE_FORMAT);
        readIsoRange();
        onResume();
    }

    /**
     * With a preview view set, the camera opens once the view's surface is available.
     */
    private void startWithPreview() {
        // Nothing to do without a preview view or once already opened.
        if (previewView == null || cameraOpened) {
            return;
        }
        if (previewView.isAvailable()) {
            openCamera();
        } else {
            // Opening is deferred to textureListener.
            previewView.setSurfaceTextureListener(textureListener);
        }
    }

    private void release() {
        // Clears the native image queue first so cached frames are not detected after the stop.
        JniUtil.clearImageQueue();
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        captureSession = null;
        // Resetting these lets a later start report slow frames again and reopen the camera.
        slowFrameCount = 0;
        cameraOpened = false;
        Logger.info("release: 拍照线程结束了 ");
    }

    @Override
    public void init() throws SdkException {
        CameraDataManager.getInstance().addListener(this);
        // Opens only when the data manager's configChanged is set.
        cameraEnabled = CameraDataManager.getInstance().configChanged;
        if (cameraEnabled) {
            try {
                initCamera();
            } catch (CameraAccessException e) {
                e.printStackTrace();
                throw new SdkException(SdkException.StatusCode.CAMERA_ACCESS_EXCEPTION.ordinal());
            }
        }
    }

    public void onResume() {
        // Opening directly happens only without a preview view; with one, startWithPreview
        // decides.
        boolean shouldOpenCamera = previewView == null && !cameraOpened;
        Logger.info("onResume:" + shouldOpenCamera);
        // Registers the ISO listener on every resume.
        JniUtil.addCameraParamsChangeListener(paramsListener);
        if (!stopping) {
            if (shouldOpenCamera) {
                openCamera();
            } else {
                startWithPreview();
            }
        }
    }

    @Override
    public void stopAll() {
        Logger.info("stopAll@@");
        // Set first so frame callbacks and a late onOpened stop doing work.
        stopping = true;
        // Dropped so the next openCamera builds a new device callback.
        deviceStateCallback = null;
        try {
            if (captureSession != null) {
                // In-flight captures are aborted and the repeating request stopped before the
                // threads go.
                captureSession.abortCaptures();
                captureSession.stopRepeating();
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        stopBackgroundThreads();
        previewView = null;
        // Queued images are cleared here without being closed.
        imageQueue.clear();
        featureQueue.clear();
        JniUtil.removeCameraParamsChangeListener();
        CameraDataManager.getInstance().removeListener(this);
        int i = 0;
        // Waits at most 20 x 10 ms = 200 ms for native detection to report completion before
        // releasing.
        while (!JniUtil.sCompleteDetect && i < 20) {
            i++;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        release();
    }

    @Override
    public void setPreview(@NonNull TextureView textureView) {
        // Only stored; it takes effect at the next onResume or initCamera, and stopAll clears it.
        previewView = textureView;
    }

    @Override
    public QuicmoManager.STATUS getStatus() {
        // cameraManager is set only by initCamera and never cleared, so FINISH means the camera
        // was never initialised; after a stop this returns READY.
        if (cameraManager != null) {
            if (!cameraOpened || stopping) {
                return QuicmoManager.STATUS.STATUS_READY;
            } else {
                return QuicmoManager.STATUS.STATUS_PREVIEWING;
            }
        } else {
            return QuicmoManager.STATUS.STATUS_FINISH;
        }
    }

    @Override
    public void onChanged(UpdateType type) {
        Logger.info("ASYN_EVENT notice:");
        // Only a CAMERA_CONFIG update sets the camera up again.
        cameraEnabled = type.equals(UpdateType.CAMERA_CONFIG);
        if (cameraEnabled) {
            try {
                initCamera();
            } catch (CameraAccessException e) {
                // Unlike init, access failures here are only printed, not thrown.
                e.printStackTrace();
            }
        }
    }
}
