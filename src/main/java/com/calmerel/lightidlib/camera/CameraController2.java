/*
 * Declares the camera controller contract: init and stopAll may throw SdkException, setPreview
 * binds a TextureView, and getStatus reports a QuicmoManager status.
 */
package com.calmerel.lightidlib.camera;

import android.view.TextureView;

import com.calmerel.lightidlib.engine.QuicmoManager;
import com.calmerel.lightidlib.engine.SdkException;

public interface CameraController2 {
    //初始化
    void init() throws SdkException;

    //停止
    void stopAll() throws SdkException;

    //预览
    void setPreview(TextureView textureView);

    //获取状态
    QuicmoManager.STATUS getStatus();

}
