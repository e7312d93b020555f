/*
 * One-method callback; an implementer receives each CameraParams object as it changes.
 */
package com.calmerel.lightidlib.camera;

import com.calmerel.lightidlib.jni.CameraParams;

/**
 * Receives the camera parameters the native engine asks for.
 */
public interface CameraParamsListener {
    void onCameraParamsChanged(CameraParams params);
}
