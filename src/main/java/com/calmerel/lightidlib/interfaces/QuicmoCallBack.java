/*
 * Callback that delivers a count and a possibly null list of QuicmoInfo results.
 */
package com.calmerel.lightidlib.interfaces;

import android.support.annotation.Nullable;

import com.calmerel.lightidlib.engine.QuicmoInfo;

import java.util.List;

public interface QuicmoCallBack {

    void result(int quicmoCount, @Nullable List<QuicmoInfo> quicmoInfoList);
}
