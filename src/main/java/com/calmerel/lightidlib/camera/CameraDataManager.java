/*
 * Holds camera-side state for the SDK in one lazily created instance: the camera config, listeners
 * told when the config changes, the last known location, the label list and the log level.
 * Orientation sensor events are queued from the sensor callback and later consumed by
 * findNearestImu, which pairs each frame timestamp with a sample close in time. startSensors must
 * run before findNearestImu can return anything, and stopSensors unregisters the listener and
 * empties the queue. The app id and signature are read from manifest metadata through
 * QuicmoManager's context.
 */
package com.calmerel.lightidlib.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;

import com.calmerel.lightidlib.configuration.MetaDataKeys;
import com.calmerel.lightidlib.engine.QuicmoManager;
import com.calmerel.lightidlib.jni.CameraConfig;
import com.calmerel.lightidlib.network.retrofit.model.LidListResModel;
import com.calmerel.lightidlib.network.retrofit.model.StructListResponseModel;
import com.calmerel.lightidlib.sensor.TimedPoint;
import com.calmerel.lightidlib.util.DeviceInfo2;
import com.calmerel.lightidlib.util.LocationHelper;
import com.calmerel.lightidlib.util.Logger;
import com.calmerel.lightidlib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 管理采集相机数据
 */
public class CameraDataManager {

    /**
     * Callbacks are made by notifyConfigChanged, which in the shown code only ever sends
     * CAMERA_CONFIG.
     */
    public interface ConfigListener {
        enum UpdateType {
            CAMERA_CONFIG, LABEL, MODEL
        }

        void onChanged(UpdateType updateType);
    }

    /**
     * Set to true on each notifyConfigChanged call; this class never sets it back to false.
     */
    public boolean configChanged;
    /**
     * addListener keeps this free of duplicates, and notification follows insertion order.
     */
    private List<ConfigListener> listeners;
    private static CameraDataManager instance;
    private CameraConfig cameraConfig;
    private boolean ready;
    /*定义sensor管理器*/
    private SensorManager sensorManager;
    private List<LidListResModel.DataBean> dataBeans;
    private List<StructListResponseModel.DataBean> structList;
    private Location location;
    private int logLevel = 5;

    /**
     * Filled on the sensor callback thread and drained by findNearestImu, so a concurrent queue
     * lets the two run on different threads.
     */
    private volatile ConcurrentLinkedQueue<TimedPoint> imuQueue = new ConcurrentLinkedQueue<>();

    private CameraDataManager() {
        listeners = new ArrayList<>();
    }

    /**
     * Creates the instance on first call, without locking, and returns the same one afterwards.
     */
    public static CameraDataManager getInstance() {
        if (instance == null) {
            instance = new CameraDataManager();
        }
        return instance;
    }

    public String getAppId() {
        return DeviceInfo2.getMetaData(QuicmoManager.getContext(), MetaDataKeys.APP_ID);
    }

    /**
     * MD5 of the app id followed directly by the app secret, both read from manifest metadata.
     */
    public String getSignature() {
        String appSecret = DeviceInfo2.getMetaData(QuicmoManager.getContext(), MetaDataKeys.APP_SECRET);
        return StringUtils.md5(getAppId() + appSecret);
    }

    void setLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    void updateStructList(List<StructListResponseModel.DataBean> resData) {
        structList = resData;
    }

    public void setDataBeans(List<LidListResModel.DataBean> dataBeans) {
        this.dataBeans = dataBeans;
    }

    public List<LidListResModel.DataBean> getDataBeans() {
        return dataBeans;
    }

    /**
     * 注册相关传感器
     */
    void startSensors(Context context) {
        // The manager is fetched once and then reused on every later start.
        if (sensorManager == null) {
            //由系统服务获得传感器管理器
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }

        if (sensorManager != null) {
            //为方向sensor注册监听器
            Sensor sensor = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ORIENTATION);
            sensorManager.registerListener(sensorListener, sensor,
                    SensorManager.SENSOR_DELAY_GAME);
        } else {
            Logger.debug("sensorManager is null...");
        }
    }

    void stopSensors() {
        //取消监听器
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        // Emptying the queue keeps samples from an earlier session from being matched to frames of
        // the next one.
        if (imuQueue != null) {
            imuQueue.clear();
        }
    }

    /**
     * In nanoseconds, the same clock as SensorEvent.timestamp: 10,000,000 ns is 10 ms.
     */
    private static final long MAX_TIME_SPAN = 10000000L;//0.01s
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Each event's timestamp and its three values are appended; the queue grows until
            // findNearestImu or stopSensors drains it.
            imuQueue.add(new TimedPoint(event.timestamp, event.values[0], event.values[1], event.values[2]));
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * 取出时间戳与给定时间足够接近的传感器数据，较早的数据被丢弃
     *
     * @param timestampNs 见{@link android.hardware.SensorEvent}
     */
    public float[] findNearestImu(long timestampNs) {
        // Polls from the head and discards every sample that is not within 10 ms of the target, so
        // each sample is used at most once. For example, with a target of 1,000,000,000 ns and
        // queued samples at 985,000,000 and 995,000,000, the first is 15 ms off and dropped, and
        // the second is 5 ms off and returned. If nothing matches, null is returned, and only
        // samples 10 ms or more newer than the target stay queued, for the frames after it.
        while (!imuQueue.isEmpty()) {
            TimedPoint head = imuQueue.peek();
            // The head is left in place, not polled, so a sample too new for this frame stays
            // available for later frames.
            if (head != null && head.timestamp - timestampNs >= MAX_TIME_SPAN) {
                break;
            }
            TimedPoint imuData = imuQueue.poll();
            if (imuData != null) {
                if (Math.abs(timestampNs - imuData.timestamp) < MAX_TIME_SPAN) {
                    float[] values = new float[3];
                    values[0] = imuData.accX;
                    values[1] = imuData.accY;
                    values[2] = imuData.accZ;
                    return values;
                }
            } else {
                // poll yields null only if another consumer emptied the queue after the isEmpty
                // check.
                Logger.debug("not find nearest imu data...");
            }
        }
        return null;
    }

    //开始请求定位
    void startLocationUpdates() {
        // Both callbacks write through the singleton, so a last known location is available before
        // the first fresh fix replaces it.
        LocationHelper.getInstance(QuicmoManager.getContext()).requestLocation(new LocationHelper.LocationCallback() {
            @Override
            public void onLastKnownLocation(Location location) {
                CameraDataManager.getInstance().setLocation(location);
            }

            @Override
            public void onLocationChanged2(Location location) {
                CameraDataManager.getInstance().setLocation(location);
            }
        });
    }

    /**
     * Every registered listener is called synchronously on the caller's thread before this
     * returns.
     */
    public void setCameraConfig(CameraConfig config) {
        this.cameraConfig = config;
        notifyConfigChanged();
    }

    public CameraConfig getCameraConfig() {
        return cameraConfig;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Listeners must not call addListener or removeListener from onChanged, since the ArrayList is
     * iterated directly and a change during the loop makes it throw
     * ConcurrentModificationException.
     */
    public void notifyConfigChanged() {
        configChanged = true;
        Logger.info("mSubList:" + listeners.size());
        for (ConfigListener listener : listeners) {
            listener.onChanged(ConfigListener.UpdateType.CAMERA_CONFIG);
        }
    }

    /**
     * contains compares by equals, so a listener equal to one already registered is ignored.
     */
    public void addListener(ConfigListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConfigListener listener) {
        listeners.remove(listener);
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public int getLogLevel() {
        return this.logLevel;
    }

}
