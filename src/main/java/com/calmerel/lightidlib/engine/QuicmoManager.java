/*
 * Static entry point that forwards every call to the SdkManager singleton. initQuicmo, start and
 * stop catch SdkException and return its code, or 0 on success. initQuicmo also stores the
 * Application, which getContext hands out; RetrofitClient reads its cache directory from it, so
 * initQuicmo has to run before any network client is built. releaseQuicmo releases the SDK, closes
 * the file logger when logging is on, and clears the stored Application.
 */
package com.calmerel.lightidlib.engine;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.TextureView;

import com.calmerel.lightidlib.camera.SdkManager;
import com.calmerel.lightidlib.interfaces.QuicmoCallBack;
import com.calmerel.lightidlib.util.Logger;

/**
 * Describe: External API interface
 */
public class QuicmoManager {
    /**
     * Null before initQuicmo and again after releaseQuicmo.
     */
    private static Application appContext;

    public enum STATUS {
        STATUS_READY,
        STATUS_PREVIEWING,
        STATUS_DETECTING,
        STATUS_FINISH
    }

    /**
     * Quicmo init
     *
     * @param context 上下文
     * @return error code
     */
    public static int initQuicmo(Application context) {
        int ret = 0;
        // Stored before initialization, so it stays set even if initialize throws.
        appContext = context;
        try {
            SdkManager.getInstance().initialize(context);
        } catch (SdkException e) {
            Logger.error("init error:\n" + e.getMessage());
            e.printStackTrace();
            // The code is the index of the matching SdkException.StatusCode, so 0 always means
            // success.
            ret = e.mErrorCode;
        }
        return ret;
    }

    public static String getProperty(@NonNull String name){
        return SdkManager.getInstance().getProperty(name);
    }

    public static void setProperty(String name, String value) {
        SdkManager.getInstance().setOption(name, value);
    }

    /**
     * Quicmo release
     *
     * @return error code
     */
    public static int releaseQuicmo() {
        SdkManager.getInstance().release();
        if (Logger.isEnabled()) {
            // The file logger is closed only when logging is enabled.
            Logger.getFileLogger().close();
        }
        // Clears the context that getContext returns, so later network setup has no cache
        // directory to use.
        appContext = null;
        return 0;
    }

    /**
     * Permission Check
     *
     * @param context 上下文
     * @return an empty array
     */
    @Deprecated
    public static String[] checkLackPermissions(Context context) {
        return new String[]{};
    }

    /**
     * To do all prepared work
     *
     * @param context  上下文
     * @param callBack 回调
     * @return error code
     */
    public static int start(@NonNull Context context, QuicmoCallBack callBack) {
        int ret = 0;
        try {
            SdkManager.getInstance().start(context, callBack);
        } catch (SdkException e) {
            Logger.error(e.getMessage() + "");
            e.printStackTrace();
            ret = e.mErrorCode;
        }
        return ret;
    }

    /**
     * 中止SDK全部操作流程
     *
     * @return Result code
     */
    public static int stop() {
        int ret = 0;
        try {
            SdkManager.getInstance().stop();
        } catch (SdkException e) {
            e.printStackTrace();
            ret = e.mErrorCode;
            Logger.error("stop error" + e.getMessage());
        }
        return ret;
    }

    /**
     * Camera preview
     *
     * @param activity Context
     * @param view     camera preview textureView
     * @param listener CameraListener
     */
    @Deprecated
    public static void setPreview(Activity activity, TextureView view, QuicmoCallBack listener) {
        if (Logger.isEnabled()) {
            SdkManager.getInstance().startPreview(activity, view, listener);
        }

    }


    /**
     * Returns null unless initQuicmo has run since the last releaseQuicmo.
     */
    public static Context getContext() {
        return appContext;
    }

    public static STATUS getStatus() {
        return SdkManager.getInstance().getStatus();
    }


}
