/*
 * Plain public-field holder for width, height, ISO, focus and exposure, returned by
 * JniUtil.getCameraParams.
 */
package com.calmerel.lightidlib.jni;

public class CameraConfig {

    /**
     * 宽度值
     */
    public int width;
    /**
     * 高度值
     */
    public int height;
    /**
     * 感光度值
     */
    public int iso;
    /**
     * 对焦值
     */
    public float focus;
    /**
     * 曝光值
     */
    public long exposure;
}
