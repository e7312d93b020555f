/*
 * Static bridge between Java callers and the native lightIDSDK library. Loading the class loads
 * the library and sets the native local-detection switch, so every native call depends on that
 * static block having run. loadConfig initializes the native algorithm and, for the TYPE key,
 * pushes the native camera defaults into CameraDataManager; detection then runs either on passed
 * YUV planes or on images pushed into a native queue, with sCompleteDetect cleared during a call
 * and set afterwards. Two static callbacks forward camera params and log lists to a single
 * registered listener each, and release tears down the algorithm and the image queue.
 */
package com.calmerel.lightidlib.jni;

import android.os.Environment;

import com.calmerel.lightidlib.Switches;
import com.calmerel.lightidlib.camera.CameraDataManager;
import com.calmerel.lightidlib.camera.CameraParamsListener;
import com.calmerel.lightidlib.network.client.LidApi;
import com.calmerel.lightidlib.network.grpc.AlgLogListener;
import com.calmerel.lightidlib.util.Logger;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

public class JniUtil {

    /**
     * One listener slot each; adding a new listener replaces the previous one rather than adding
     * to a list.
     */
    private static CameraParamsListener mCameraParamsListener;
    private static AlgLogListener mAlgLogListener;
    /**
     * 是否能够开启写入C2ROI的图片
     */
    public static boolean sStartWriteRoiImg = false;
    /**
     * 检测是否完成
     */
    public static volatile boolean sCompleteDetect;

    static {
        // Runs once when the class is first initialized; if the library cannot be loaded the error
        // propagates and no method of this class can be used.
        System.loadLibrary("lightIDSDK");
        // Must follow loadLibrary, since it ends in a native call.
        detectByLocal(Switches.DISABLED);
        sCompleteDetect = false;
    }

    public static int loadConfig(byte[] bytes, int dataSize, LidApi.ParamKey type) {
        // Passes the enum's ordinal, so reordering LidApi.ParamKey constants changes the integer
        // the native side receives; a null type throws NullPointerException here.
        int res = _lidAlgInit(bytes, dataSize, type.ordinal());
        // Camera defaults are fetched and stored only for the TYPE key on a zero result; any other
        // result is returned without that step.
        if (type.equals(LidApi.ParamKey.TYPE) && res == 0) {
            CameraDataManager.getInstance().setCameraConfig(getCameraParams());
        }
        return res;
    }


    /**
     * jniUtil提供给外部获取摄像头参数接口（iso,exposure）
     *
     * @return CameraConfig
     */
    public static CameraConfig getCameraParams() {
        return _getCameraParams();
    }


    /**
     * 获取camera的默认配置
     *
     * @return CameraConfig
     */
    private static native CameraConfig _getCameraParams();


    /**
     * 设置log的等级
     *
     * @param level int
     */
    public static void setAlgLogLevel(int level) {
        _setAlgLogLevel(level);
    }

    /**
     * native方法native log打印的等级
     *
     * @param level int
     */
    private static native void _setAlgLogLevel(int level);

    /**
     * camera ISO CALLBACK
     */
    public static void addCameraParamsChangeListener(CameraParamsListener listener) {
        // Replaces any listener already registered; passing null has the same effect as
        // removeCameraParamsChangeListener.
        mCameraParamsListener = listener;
    }

    public static void removeCameraParamsChangeListener() {
        mCameraParamsListener = null;
    }

    /**
     * LOG信息回调函数
     */
    public static void addLogListener(AlgLogListener listener) {
        mAlgLogListener = listener;
    }

    /**
     * 删除log回调监听
     */
    public static void removeLogListener() {
        mAlgLogListener = null;
    }


    public static synchronized List<BaseQuicmoInfo> detectQuicmo(float[] features, byte[] data,
                                                     int width, int height,
                                                     int rowStride, int pixelStride,
                                                     CameraParams cameraParams) {
        if (cameraParams == null) {
            cameraParams = new CameraParams();
            cameraParams.setPreIosValue(701);
            Logger.info("detectQuicmo cameraParams is null!!!");
        }
        return null;
    }

    public static void C1ROI(int width, int height, int rowStride, int pixelStride, int bitMask, int lightBitMask, byte[] data, String saveRoiDir) {
        // The current wall-clock time in milliseconds is sent as the timestamp.
        _C1ROI(width, height, rowStride, pixelStride, bitMask, lightBitMask, data, saveRoiDir, System.currentTimeMillis());
    }

    /**
     * 在外部存储下创建ROI保存目录（不存在时），再交给native写入ROI
     *
     * @param saveRoiPath 外部存储下的相对目录
     */
    public static void C2ROI(int width, int height, int windowXStart, int windowYStart, int windowXEnd, int windowYEnd, ByteBuffer data, ByteBuffer udata, ByteBuffer vdata, String saveRoiPath) {
        File roiFile = new File(Environment.getExternalStorageDirectory() + File.separator + saveRoiPath);
        // mkdirs also creates any missing parent directories under the external storage root.
        if (!roiFile.exists()) roiFile.mkdirs();
        String absolutePath = roiFile.getPath();
        Logger.info("C2ROI path:" + absolutePath);
        _C2ROI(width, height, windowXStart, windowYStart, windowXEnd, windowYEnd, data, udata, vdata, absolutePath, System.currentTimeMillis());
    }


    /**
     * 检测图像中的Quicmo
     *
     * @return 检测结果，为空时返回null
     */
    public static List<BaseQuicmoInfo> detectQuicmo(float[] features, ByteBuffer data, ByteBuffer u, ByteBuffer v,
                                                    long video_ts,
                                                    int width, int height,
                                                    int rowStride, int pixelStride,
                                                    CameraParams cameraParams) {
        // A null argument is replaced by a fresh CameraParams whose only non-default field is the
        // previous ISO of 701; all other fields stay zero, false or null.
        if (cameraParams == null) {
            cameraParams = new CameraParams();
            cameraParams.setPreIosValue(701);
            Logger.info("detectQuicmo cameraParams is null!!!");
        }
        // Cleared before and set after the native call; if _detectQuicmo throws, the flag stays
        // false.
        JniUtil.sCompleteDetect = false;
        // The literal "save" is passed as the native debug folder path.
        List<BaseQuicmoInfo> quicmoInfos = _detectQuicmo(features, data, u, v, video_ts, width, height, rowStride, pixelStride, cameraParams, "save");
        JniUtil.sCompleteDetect = true;
        // Concatenation prints the list's toString, or "null", not its size.
        Logger.info("nativeLightIDS size: " + quicmoInfos);
        // An empty list is turned into null, so callers of this overload need only a null check.
        if (quicmoInfos == null || quicmoInfos.isEmpty()) {
            Logger.info("nativeLightIDS is null ");
            return null;
        }
        return quicmoInfos;
    }


    public static int getBitMask() {
        return _getBitMask();
    }

    private static native int _getBitMask();

    private static native List<BaseQuicmoInfo> _detectQuicmo(float[] features, ByteBuffer data, ByteBuffer u, ByteBuffer v,
                                                             long video_ts,
                                                             int width, int height,
                                                             int rowStride, int pixelStride,
                                                             CameraParams param, String debugfolder_path
    );


    private static native void _C1ROI(int width, int height,
                                      int rowStride, int pixelStride, int drawRectMask, int picRoiMask,
                                      byte[] data, String saveRoiPath, long ts);

    private static native void _C2ROI(int width, int height,
                                      int windowXStart, int windowYStart, int windowXEnd, int windowYEnd,
                                      ByteBuffer data, ByteBuffer udata, Buffer vdata, String saveRoiPath, long ts);

    public static native void releaseImageQueue();

    public static native void releaseAlg();

    public static native boolean isImgQueueEmpty();

    private static native int _pushImgQueue(int width, int height, long ts, ByteBuffer data, ByteBuffer sb, ByteBuffer cb);

    private static native void _clearImageQueue();

    /**
     * Public native entry, reachable directly without the sCompleteDetect bookkeeping done by the
     * wrapper overload.
     */
    public static native List<BaseQuicmoInfo> _detectQuicmoByCache(float[] features, int width, int height, CameraParams cameraParams);

    private static native void _detectByLocal(boolean isLocal);

    private static native int _lidAlgInit(byte[] configBuffer, int length, int type);




    /**
     * native回调相机参数，转发给监听者
     *
     * @param cameraParams CameraParams
     */
    public static void cameraParamsCallBack(CameraParams cameraParams) {
        // Silently dropped when either the params or the listener is null.
        if (cameraParams != null && mCameraParamsListener != null) {
            Logger.debug("cameraParams call back");
            mCameraParamsListener.onCameraParamsChanged(cameraParams);
        }
    }

    /**
     * @param logs list<string> 接收native传递回来的log,用于打印
     */
    private static void algLogsUpdateCallBack(List<String> logs) {
        // Same rule for logs: nothing is forwarded without both a list and a registered log
        // listener.
        if (logs != null && mAlgLogListener != null) {
            Logger.debug("algLogsUpdateCallBack :" + logs.size());
            mAlgLogListener.onAlgLogsUpdated(logs);
        }
    }

    public static void release() {
        // Only the log listener is removed; a camera params listener stays registered after
        // release.
        removeLogListener();
        // Releases the algorithm first, then clears the queued images before releasing the queue
        // itself.
        releaseAlg();
        _clearImageQueue();
        releaseImageQueue();
    }

    public static int pushImgQueue(int width, int height, long img_ts, ByteBuffer data, ByteBuffer sb, ByteBuffer cb) {
        // Returns the native status as is, without interpreting it.
        return _pushImgQueue(width, height, img_ts, data, sb, cb);
    }

    public static void clearImageQueue() {
        _clearImageQueue();
    }

    /**
     * 设置native是否以本地模式检测
     *
     * @param isLocal boolean
     */
    private static void detectByLocal(Boolean isLocal) {
        // The Boolean is unboxed for the native boolean, so null throws NullPointerException.
        _detectByLocal(isLocal);
    }

    public static List<BaseQuicmoInfo> detectQuicmo(float[] features, int width, int height, CameraParams cameraParam) {
        // Unlike the plane-based overload, a null cameraParam is passed through and an empty
        // result is returned as is rather than turned into null.
        JniUtil.sCompleteDetect = false;
        List<BaseQuicmoInfo> quicmoInfos = _detectQuicmoByCache(features, width, height, cameraParam);
        JniUtil.sCompleteDetect = true;
        return quicmoInfos;
    }

}
