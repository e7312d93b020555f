/*
 * Lifecycle contract for a camera engine: it takes a QuicmoCallBack and a TextureView preview from
 * its driver, signals start and stop failures as SdkException, and reports its state as a
 * QuicmoManager.STATUS.
 */
package com.calmerel.lightidlib.camera;

import android.view.TextureView;

import com.calmerel.lightidlib.engine.QuicmoManager;
import com.calmerel.lightidlib.engine.SdkException;
import com.calmerel.lightidlib.interfaces.QuicmoCallBack;

/**
 * The camera engine as SdkManager drives it.
 */
public interface LightEngine {
    void attach(QuicmoCallBack callBack);

    void detach();

    void setPreview(TextureView textureView);

    void init() throws SdkException;

    void release();

    void stopAll() throws SdkException;

    QuicmoManager.STATUS getStatus();
}
