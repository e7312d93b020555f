/*
 * Singleton that picks a camera controller from the first camera's Camera2 hardware level,
 * forwards lifecycle calls to it, and turns each detection callback into a list of QuicmoInfo plus
 * a status code delivered to the attached QuicmoCallBack. The status code is shared state: init
 * resets it, the detection callback rewrites it, and StatusEvents from the EventBus overwrite it
 * on a background thread. Callers are expected to call getInstance, then initCamera before
 * setPreview. An init call that arrives before initCamera is deferred through needInit and
 * replayed once the controller exists. release drops the singleton so the next getInstance builds
 * a fresh one.
 */
package com.calmerel.lightidlib.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Size;
import android.view.TextureView;

import com.calmerel.lightidlib.Switches;
import com.calmerel.lightidlib.engine.QuicmoInfo;
import com.calmerel.lightidlib.engine.QuicmoManager;
import com.calmerel.lightidlib.engine.SdkException;
import com.calmerel.lightidlib.engine.ThreadMode;
import com.calmerel.lightidlib.interfaces.QuicmoCallBack;
import com.calmerel.lightidlib.jni.BaseQuicmoInfo;
import com.calmerel.lightidlib.jni.JniUtil;
import com.calmerel.lightidlib.jni.QuicmoDetector;
import com.calmerel.lightidlib.report.EventBus;
import com.calmerel.lightidlib.report.StatusEvent;
import com.calmerel.lightidlib.report.Subscribe;
import com.calmerel.lightidlib.runlog.RunLogManager;
import com.calmerel.lightidlib.util.DeviceInfo2;
import com.calmerel.lightidlib.util.Logger;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

public class CameraManager implements LightEngine {
    private static CameraManager instance;
    private Context mContext;
    private CameraController2 mCameraController;
    private boolean mIsHardLevelSupported;

    private boolean mIsUsingCamera2;
    private QuicmoDetector mDetector;
    /**
     * Cleared and refilled on every detection, and this same list object is handed to the
     * callback, so a receiver that keeps it sees it change on the next frame.
     */
    volatile List<QuicmoInfo> mQuicMoInfoList = new CopyOnWriteArrayList<>();
    private Size mOutputImgSize;
    /**
     * Holds a SdkException.StatusCode ordinal; it is volatile because the detection callback and
     * the EventBus background thread both write it.
     */
    private volatile int mCurrStatusCode = SdkException.StatusCode.CORRECT.ordinal();

    private QuicmoCallBack mEngineCallBack;

    /**
     * The context from the first call is kept; later calls return the existing instance and ignore
     * their context until release clears it.
     */
    public static CameraManager getInstance(Context context) {
        if (instance == null) {
            instance = new CameraManager(context);
        }
        return instance;
    }

    private CameraManager(Context context) {
        this.mContext = context;

        // Registration lets onGetMessage receive StatusEvents; release unregisters it.
        EventBus.getInstance().register(this);

        try {
            android.hardware.camera2.CameraManager cameraManager = (android.hardware.camera2.CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);

            if (cameraManager != null) {
                // Only the first listed camera id is inspected, and its level decides for the
                // whole device.
                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraManager.getCameraIdList()[0]);
                // LIMITED, FULL, LEVEL_3 and any higher value pass, and LEGACY (2) fails.
                mIsHardLevelSupported = isHardwareLevelSupported(cameraCharacteristics,
                        CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
            }
        } catch (CameraAccessException e) {
            // On an access failure mIsHardLevelSupported stays false, so the legacy controller is
            // used.
            e.printStackTrace();
        }

        // Camera2 is used only when DeviceInfo2 reports an SDK above the LOLLIPOP check and the
        // hardware level passed.
        mIsUsingCamera2 = DeviceInfo2.isSdkAbove(Build.VERSION_CODES.LOLLIPOP) && mIsHardLevelSupported;

    }

    /**
     * Records the camera details of a Camera2 device that is not in the supported list.
     */
    private void collectDeviceInfo() {
        try {
            android.hardware.camera2.CameraManager cameraManager = (android.hardware.camera2.CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
            CameraCharacteristics c = cameraManager.getCameraCharacteristics(cameraManager.getCameraIdList()[0]);
            StreamConfigurationMap map = c.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            RunLogManager.log(3, "device info " + DeviceInfo2.getBrandAndModel()
                    + " hardware level:" + c.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)
                    + " iso range:" + c.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE)
                    + " yuv sizes:" + Arrays.toString(map.getOutputSizes(ImageFormat.YUV_420_888)));
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * Worked values: LIMITED is 0, FULL 1, LEGACY 2, LEVEL_3 3. With requiredLevel LIMITED (0) and
     * a FULL device (1), 0 <= 1 passes. With requiredLevel FULL (1) and a LIMITED device (0), 1 <=
     * 0 fails.
     */
    static boolean isHardwareLevelSupported(CameraCharacteristics c, int requiredLevel) {

        int deviceLevel = c.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        if (Logger.isLoggable()) {
            switch (deviceLevel) {
                case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY:
                    Logger.info("Camera has LEGACY Camera2 support");
                    break;
                case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL:
                    Logger.info("Camera has FULL Camera2 support");
                    break;
                case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED:
                    Logger.info("Camera has LIMITED Camera2 support");
                    break;
                case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3:
                    Logger.info("Camera has Level 3 Camera2 support");
                    break;
                default:
                    Logger.info("Camera has unknown Camera2 support: " + deviceLevel);
            }
        }

        // LEGACY ranks below the other levels, so it only satisfies an exact LEGACY request
        if (deviceLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
            return requiredLevel == deviceLevel;
        }

        return requiredLevel <= deviceLevel;


    }

    /**
     * The Camera2-based controller is chosen only when both Camera2 is usable and detection is
     * requested. A Camera2-capable device that falls back to the legacy controller has its details
     * logged first.
     */
    public void initCamera(boolean useDetect) {
        if (mIsUsingCamera2 && useDetect) {
            mCameraController = new CameraController(mContext, mLightDetectInterface);
        } else {
            if (mIsUsingCamera2) {
                collectDeviceInfo();
            }
            mCameraController = new LegacyCameraController(mContext, mLightDetectInterface);
        }
        // Replays an init call that came in while no controller existed.
        if (needInit) {
            needInit = false;
            try {
                init();
            } catch (SdkException e) {
                e.printStackTrace();
            }
        }
    }


    private boolean needInit = false;

    @Override
    public void attach(QuicmoCallBack callBack) {
        this.mEngineCallBack = callBack;
    }

    @Override
    public void detach() {
        this.mEngineCallBack = null;
    }

    public boolean isUsedCamera2() {
        return mIsUsingCamera2;
    }


    @Override
    public void setPreview(TextureView textureView) {
        if (mCameraController != null) {
            mCameraController.setPreview(textureView);
        }
    }

    /**
     * With a controller, the status is reset to CORRECT before the controller starts. Without one,
     * the request is only remembered.
     */
    @Override
    public void init() throws SdkException {
        Logger.info("initCamera init ");
        if (mCameraController != null) {
            mCurrStatusCode = SdkException.StatusCode.CORRECT.ordinal();
            mCameraController.init();
        } else {
            needInit = true;
        }
    }

    @Override
    public void release() {
        // Unregistering first stops StatusEvents from reaching an instance that is being torn
        // down.
        EventBus.getInstance().unregister(this);
        try {
            stopAll();
        } catch (SdkException e) {
            e.printStackTrace();
        }
        // Clearing the singleton makes the next getInstance run the constructor again, which
        // registers with the EventBus and re-reads the hardware level.
        instance = null;
        mDetector = null;
    }

    @Override
    public void stopAll() throws SdkException {
        if (mCameraController != null) {
            mCameraController.stopAll();
        }
    }

    @Override
    public QuicmoManager.STATUS getStatus() {
        if (mCameraController != null) {
            return mCameraController.getStatus();
        }
        return null;
    }


    /**
     * Receives the controller's output size and detection results, and converts them for the
     * engine callback.
     */
    private DetectCallback<List<Object>> mLightDetectInterface = new DetectCallback<List<Object>>() {


        @Override
        public void onOutputSizeReady(Size size, int format) {
            // Stored so that each QuicmoInfo built in onDetected carries the frame size it was
            // detected in.
            mOutputImgSize = size;
            JniUtil.setAlgLogLevel(CameraDataManager.getInstance().getLogLevel());
        }

        @Override
        public void onDetected(@Nullable List<BaseQuicmoInfo> infos) {

            // Until CameraDataManager is ready, every frame reports CONFIG_FILE_ERROR with a null
            // list, and the stored status keeps that code.
            if (!CameraDataManager.getInstance().isReady()) {
                mCurrStatusCode = SdkException.StatusCode.CONFIG_FILE_ERROR.ordinal();
                if (mEngineCallBack != null) {
                    mEngineCallBack.result(mCurrStatusCode, null);
                }
                return;
            }

            mQuicMoInfoList.clear();
            if (infos != null && !infos.isEmpty()) {
                for (BaseQuicmoInfo info : infos) {
                    QuicmoInfo quicmoInfo;
                    // The decoded result is preferred, and the raw info is used when decoding
                    // returns null.
                    BaseQuicmoInfo tmpInfo = decodeFrameBufPackage(info);
                    if (tmpInfo != null) {
                        quicmoInfo = new QuicmoInfo(tmpInfo, mOutputImgSize);
                    } else {
                        quicmoInfo = new QuicmoInfo(info, mOutputImgSize);
                    }

                    mQuicMoInfoList.add(quicmoInfo);
                }
            } else {
                Logger.info("not found quicmo ...");
            }


            // The status becomes CORRECT only when the list is non-empty and every entry has a
            // non-zero quicmo. For entries [5, 0], the zero breaks the loop with hasQuicmo false,
            // so the stored code is kept. For an empty list the loop does nothing, and
            // quicmoStatus equals the stored code.
            if (mEngineCallBack != null) {
                boolean hasQuicmo = true;
                int quicmoStatus = mCurrStatusCode;
                for (QuicmoInfo info : mQuicMoInfoList) {
                    if (info.getQuicmo() == 0) {
                        quicmoStatus = mCurrStatusCode;
                        hasQuicmo = false;
                        break;
                    } else {
                        quicmoStatus = SdkException.StatusCode.CORRECT.ordinal();
                    }
                }
                if (hasQuicmo) {
                    mCurrStatusCode = quicmoStatus;
                }

                mEngineCallBack.result(mCurrStatusCode, mQuicMoInfoList);
            }
        }
    };


    /**
     * The detector is fetched lazily on first use. Switches.DISABLED chooses query over detect.
     */
    private BaseQuicmoInfo decodeFrameBufPackage(BaseQuicmoInfo info) {
        if (mDetector == null) {
            mDetector = QuicmoDetector.getInstance();
        }
        if (!Switches.DISABLED) {
            return mDetector.detect(info);
        } else {
            return mDetector.query(info);
        }
    }


    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onGetMessage(StatusEvent event) {
        // event.statusCode is used as an index into StatusCode.values(), so it must be a valid
        // ordinal or this line throws.
        Logger.debug("onGetMessage:" + SdkException.StatusCode.values()[event.statusCode].name());
        mCurrStatusCode = event.statusCode;
    }


}
