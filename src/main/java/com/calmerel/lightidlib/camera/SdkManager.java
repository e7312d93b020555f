/*
 * Drives the SDK lifecycle from one lazily created instance. initialize sets up crash handling and
 * logging, checks the internet permission, gets the camera engine and registers a network listener
 * that loads remote configs once a connection exists. It throws when offline, after loading
 * built-in configs if the offline switch is on. start checks permissions once, reports the current
 * static status code to the caller's callback, starts sensors and location, and attaches and
 * initializes the engine. stop and start alternate through a START/STOP state. release drops the
 * engine, unregisters the network receiver, releases JNI and clears the instance, so the next
 * getInstance gives a fresh manager.
 */
package com.calmerel.lightidlib.camera;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.TextureView;

import com.calmerel.lightidlib.Switches;
import com.calmerel.lightidlib.broadcast.NetStateChangeReceiver;
import com.calmerel.lightidlib.crash.CrashHandler;
import com.calmerel.lightidlib.device.DeviceIdUtil;
import com.calmerel.lightidlib.engine.PermissionsChecker;
import com.calmerel.lightidlib.engine.QuicmoManager;
import com.calmerel.lightidlib.engine.SdkException;
import com.calmerel.lightidlib.interfaces.QuicmoCallBack;
import com.calmerel.lightidlib.jni.JniUtil;
import com.calmerel.lightidlib.jni.QuicmoDetector;
import com.calmerel.lightidlib.runlog.RunLogManager;
import com.calmerel.lightidlib.util.Logger;
import com.calmerel.lightidlib.util.NetworkUtils;
import com.calmerel.lightidlib.util.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

public class SdkManager {

    private static volatile SdkManager instance;
    private Application application;
    private QuicmoCallBack callback;

    private PermissionsChecker permissionsChecker;
    /**
     * Once true, later start calls skip the permission check.
     */
    private boolean permissionsChecked;//权限检查标志
    /**
     * Set by startInternetWatch; onConnected only starts loading while it is still false, so a
     * reconnect does not load a second time.
     */
    private boolean internetChecked;

    private CameraConfigLoader configLoader;

    /**
     * Null until initialize and again after release; start and startPreview return early while it
     * is null.
     */
    private LightEngine cameraManager;
    private RunState state = RunState.STOP;
    private final Map<String, String> options = new HashMap<>();

    /**
     * Ordinal of the latest status, set by checkPermission and by an offline initNetwork, reset to
     * CORRECT by stop, and passed to the callback in start.
     */
    static volatile int statusCode = SdkException.StatusCode.CORRECT.ordinal();

    private enum RunState {
        START, STOP
    }

    private SdkManager() {
    }


    /**
     * Double-checked locking; the volatile field makes sure another thread never sees a half-built
     * instance.
     */
    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * 注册相关传感器
     */
    private void startCameraSensors(@NonNull Context context) {
        CameraDataManager.getInstance().startSensors(context);
        // Location updates are requested only while no location has been stored yet.
        if (CameraDataManager.getInstance().getLocation() == null) {
            CameraDataManager.getInstance().startLocationUpdates();
        }
    }

    private void initLogger(@NonNull Application app) {
        if (Logger.isDebug()) {
            Logger.with(app).start();
        }
    }

    private void checkInternetPermission() throws SdkException {
        if (permissionsChecker == null) {
            permissionsChecker = new PermissionsChecker(application);
        }
        // A missing INTERNET permission maps to LACK_INTERNET_PERMISSION in checkPermission and
        // ends initialize before the camera engine is fetched.
        if (permissionsChecker.lackPermission(Manifest.permission.INTERNET)) {
            checkPermission(Manifest.permission.INTERNET);
        }
    }

    private void initCameraManager() {
        cameraManager = CameraManager.getInstance(application);
    }

    private void initNetwork() throws SdkException {
        if (configLoader == null) {
            configLoader = new CameraConfigLoader(application);
        }
        NetStateChangeReceiver.register(application);
        /*1.注册一个联网状态监测的监听*/
        NetStateChangeReceiver.addListener(netStateListener);

        /*2.启动加载初始化*/
        if(Switches.offlineConfigEnabled && !NetworkUtils.isNetworkConnected()) {
            /*2.1 无网络使用内置输出相机配置*/
            configLoader.loadBuiltinConfigs();
        }else if (NetworkUtils.isNetworkConnected()) {
            /*2.2 有网络加载数据*/
            startInternetWatch();
        }

        /*3.没有网络抛出异常*/
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.error("internet anomaly sth. wrong...");
            statusCode = SdkException.StatusCode.INTERNET_ANOMALY.ordinal();
            throw new SdkException(statusCode);
        }
    }

    private void initSdkConfig(@NonNull Application application) {
        if (!Logger.isDebug()) {
            /*程序崩溃异常监听*/
            CrashHandler.getInstance().init(application);
        }
    }

    /**
     * The flag is set before the async load starts, so a connection event during the load does not
     * start a second one.
     */
    private void startInternetWatch() {
        internetChecked = true;
        //初始化拉取数据
        configLoader.startInitAsync();
    }

    private void notifyResult(int code) {
        if (callback != null) {
            callback.result(code, null);
        }
    }

    private NetStateChangeReceiver.ConnectivityListener netStateListener =
            new NetStateChangeReceiver.ConnectivityListener() {
                @Override
                public void onConnected() {
                    if (!internetChecked) {
                        startInternetWatch();
                    }
                }

                @Override
                public void onDisconnected() {

                }
            };

    private void initDeviceId(Context context) {
        // The device id is built on a TaskExecutor thread; any exception is logged and printed,
        // never thrown to the caller.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DeviceIdUtil.initDeviceId(context);
                } catch (Exception e) {
                    Logger.error("initDeviceId:" + e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    private boolean checkPermissions() throws SdkException {
        // When anything is missing, every listed permission goes through checkPermission, and the
        // first one it maps to a status code throws; unmapped ones pass. It returns true only if
        // nothing threw.
        if (permissionsChecker.lacksPermissions()) {
            for (String permission : permissionsChecker.getPermissions()) {
                checkPermission(permission);
            }
        }
        return true;
    }

    /**
     * Example: CAMERA sets statusCode to the ordinal of LACK_CAMERA_PERMISSION and throws with it.
     * An unmapped permission keeps CORRECT, which still overwrites statusCode before returning.
     */
    private void checkPermission(String permission) throws SdkException {
        SdkException.StatusCode code = SdkException.StatusCode.CORRECT;
        switch (permission) {
            case Manifest.permission.INTERNET:
                code = SdkException.StatusCode.LACK_INTERNET_PERMISSION;
                break;
            case Manifest.permission.CAMERA:
                code = SdkException.StatusCode.LACK_CAMERA_PERMISSION;
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                code = SdkException.StatusCode.LACK_EXTERNAL_STORAGE_PERMISSION;
                break;
            case Manifest.permission.ACCESS_NETWORK_STATE:
                code = SdkException.StatusCode.LACK_ACCESS_NETWORK_STATE_PERMISSION;
                break;
            case Manifest.permission.READ_PHONE_STATE:
                code = SdkException.StatusCode.LACK_READ_PHONE_STATE_PERMISSION;
                break;
        }
        statusCode = code.ordinal();
        if (code == SdkException.StatusCode.CORRECT) return;
        Logger.error(code.toString());
        throw new SdkException(statusCode);
    }

    private void releaseJni() {
        QuicmoDetector.getInstance().disconnect();
    }

    private String getVersion() {
        return "quicmo-sdk-android-2.2.12";
    }

    /**
     * The order matters: an exception from checkInternetPermission leaves cameraManager null, so a
     * later start only reports the status and returns.
     */
    public void initialize(@NonNull Application app) throws SdkException {
        this.application = app;
        initSdkConfig(application); //配置注册
        initLogger(application);
        checkInternetPermission();
        initCameraManager();
        initNetwork();
        // Logged only when initNetwork did not throw, that is, when a network connection was
        // present.
        Logger.error("sdk init start, version :" + getVersion());
    }

    /**
     * The callback is stored and told the current statusCode before the engine check, so it hears
     * INTERNET_ANOMALY left by an offline initialize. When offline, the exception at the end comes
     * after state is START, and the caller still has to call stop.
     */
    public void start(@NonNull Context context, QuicmoCallBack quicmoCallBack) throws SdkException {
        if (permissionsChecker == null) {
            permissionsChecker = new PermissionsChecker(context);
        }
        if (!permissionsChecked) {
            permissionsChecked = checkPermissions();
        }
        // This runs after the permission check, so a repeated start can still throw for a missing
        // permission before reaching this early return.
        if (state == RunState.START) {
            Logger.error("please call stop first...");
            return;
        }
        if (configLoader != null) {
            configLoader.flushPendingConfigs();
        }
        this.callback = quicmoCallBack;
        notifyResult(statusCode);

        if (cameraManager == null) {
            Logger.error("CameraManager init lack...wait");
            return;
        }
        // A missing device id is only started here; it is built asynchronously and may not exist
        // when the engine starts.
        String deviceId = DeviceIdUtil.getDeviceId(context);
        if (deviceId == null || deviceId.isEmpty()) {
            initDeviceId(context);
        }
        startCameraSensors(context);
        cameraManager.attach(quicmoCallBack);
        cameraManager.init();
        state = RunState.START;

        if (!NetworkUtils.isNetworkConnected()) {
            throw new SdkException(SdkException.StatusCode.INTERNET_ANOMALY.ordinal());
        }
    }

    /**
     * Without a camera engine this throws INIT_LACK and leaves state unchanged; otherwise
     * statusCode is reset and the callback dropped before sensors, run log and engine are shut
     * down.
     */
    public void stop() throws SdkException {
        if (state == RunState.STOP) {
            Logger.error("please call start first...");
            return;
        }
        statusCode = SdkException.StatusCode.CORRECT.ordinal();
        callback = null;
        if(cameraManager != null) {
            CameraDataManager.getInstance().stopSensors();
            RunLogManager.getInstance().flush();
            if (cameraManager != null) {
                cameraManager.detach();
                cameraManager.stopAll();
            }
            releaseJni();
            state = RunState.STOP;
        } else {
            throw new SdkException(SdkException.StatusCode.INIT_LACK.ordinal());
        }
    }

    /**
     * This does not call stop; the engine's own release handles a running session. Clearing
     * instance means the next getInstance builds a manager with state STOP and both check flags
     * false.
     */
    public void release() {
        if (cameraManager != null) {
            cameraManager.release();
            cameraManager = null;
        }
        if (application != null) {
            application = null;
        }
        NetStateChangeReceiver.unregister(QuicmoManager.getContext());
        JniUtil.release();
        instance = null;
        Logger.error("sdk release...");
    }

    /**
     * The preview view is set before start, so the engine has it when init runs. Any SdkException
     * from start is printed and swallowed.
     */
    public void startPreview(Activity activity, TextureView textureView, QuicmoCallBack callBack) {
        if (cameraManager == null) {
            Logger.error("CameraManager init lack...wait");
            return;
        }
        cameraManager.setPreview(textureView);
        try {
            start(activity , callBack);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * cameraManager must be non-null, so this may only be called after initialize and before
     * release.
     */
    public QuicmoManager.STATUS getStatus() {
        return cameraManager.getStatus();
    }

    /**
     * The value is stored as text: setOption("k", 3) stores "3", and a null value stores "null".
     */
    public <T> void setOption(String key, T value) {
        options.put(key, String.valueOf(value));
    }

    /**
     * "VERSION" is always the SDK's version. Any other key returns the value set for it, or an
     * empty string when none was set.
     */
    public String getProperty(String key) {
        // A String switch throws NullPointerException on a null key, so key must be non-null.
        switch (key) {
            case "VERSION":
                return getVersion();
            default:
                return options.containsKey(key) ? options.get(key) : "";
        }
    }
}
