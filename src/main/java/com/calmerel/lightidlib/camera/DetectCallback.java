/*
 * Callback pair a camera controller drives; the size and format come before the per-frame lists of
 * BaseQuicmoInfo.
 */
package com.calmerel.lightidlib.camera;

import android.util.Size;

import com.calmerel.lightidlib.jni.BaseQuicmoInfo;

import java.util.List;

/**
 * What a camera controller reports: the output size once, then each frame's detections.
 */
public interface DetectCallback<T> {
    void onOutputSizeReady(Size size, int format);

    void onDetected(List<BaseQuicmoInfo> infos);
}
