/*
 * Mutable bundle of camera state handed to the detection calls in JniUtil: exposure and focus
 * parameter objects, up and down flags, previous and current ISO, exposure time and focus value.
 * JniUtil builds a fresh instance with only the previous ISO set when a caller passes null, and
 * forwards instances from cameraParamsCallBack to the registered listener.
 */
package com.calmerel.lightidlib.jni;

/**
 * 相机参数
 */
public class CameraParams {
    //曝光参数
    private ExposureParameters exp_param;
    //对焦参数
    private FocusParameters focus_param;
    private boolean down = false;
    private boolean up = false;
    /**
     * 上一帧的ISO值
     */
    private int preIosValue;
    /**
     * 当前帧的ISO值
     */
    private int curIosValue;
    /**
     * 曝光时间
     */
    private float exposureTime;
    /**
     * 对焦值
     */
    private float focusValue;

    /**
     * Returns the stored reference, null until setFocusParam is called.
     */
    public FocusParameters getFocusParam() {
        return focus_param;
    }

    public void setFocusParam(FocusParameters focusParam) {
        focus_param = focusParam;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    public boolean isUp() {
        return up;
    }

    public void setUp(boolean up) {
        this.up = up;
    }

    public int getPreISOValue() {
        return preIosValue;
    }

    public void setPreIosValue(int preIosValue) {
        this.preIosValue = preIosValue;
    }

    /**
     * Stored as int but returned as float; ints up to 16,777,216 convert exactly, larger ones may
     * round.
     */
    public float getCurIosValue() {
        return curIosValue;
    }

    public void setCurIosValue(int curIosValue) {
        this.curIosValue = curIosValue;
    }

    public float getExposureTime() {
        return exposureTime;
    }

    public void setExposureTime(float exposureTime) {
        this.exposureTime = exposureTime;
    }

    public float getFocusValue() {
        return focusValue;
    }

    public void setFocusValue(float focusValue) {
        this.focusValue = focusValue;
    }

    public ExposureParameters getExpParam() {
        return exp_param;
    }

    public void setExpParam(ExposureParameters expParam) {
        exp_param = expParam;
    }
}
