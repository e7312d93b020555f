/*
 * OkHttp interceptor, installed by RetrofitClient as a network interceptor. While the device is
 * connected, it logs requests that have a body and rewrites each response so the cache may store
 * it for 90 seconds. When offline, it passes the request through unchanged.
 */
package com.calmerel.lightidlib.network.client;

import com.calmerel.lightidlib.util.Logger;
import com.calmerel.lightidlib.util.NetworkUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CacheControlInterceptor implements okhttp3.Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        if (NetworkUtils.isNetworkConnected()) {
            RequestBody body = request.body();
            if (body != null) {
                Logger.d("NetInterceptor request:" + request.toString());
            }
            int maxAge = 90; // 在线缓存在90秒内可读取
            return chain.proceed(request).newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .build();
        } else {
            return chain.proceed(request);
        }

    }

}
