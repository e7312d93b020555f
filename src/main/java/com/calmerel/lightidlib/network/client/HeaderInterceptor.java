/*
 * Rebuilds each outgoing request with two fixed headers before passing it down the OkHttp chain.
 */
package com.calmerel.lightidlib.network.client;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Application interceptor: every API call asks for JSON and names the platform.
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any earlier value of the same name, so an Accept set by the caller is
        // overridden rather than duplicated.
        Request request = chain.request().newBuilder()
                .header("Accept", "application/json")
                .header("platform", "android")
                .build();
        return chain.proceed(request);
    }
}
