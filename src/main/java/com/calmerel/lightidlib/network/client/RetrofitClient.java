/*
 * Lazily created singleton that holds one OkHttpClient and one Retrofit instance for LidApi. The
 * client has a 10 MB disk cache, HeaderInterceptor, CacheControlInterceptor as a network
 * interceptor, and fixed timeouts. getApi builds Retrofit against ApiConfig.TEST_URL on first use,
 * while setBaseUrl rebuilds it against another URL but keeps the same client and cache. The cache
 * directory comes from QuicmoManager.getContext, so QuicmoManager.initQuicmo must have run first.
 */
package com.calmerel.lightidlib.network.client;

import com.calmerel.lightidlib.configuration.ApiConfig;
import com.calmerel.lightidlib.engine.QuicmoManager;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private String baseUrl = ApiConfig.TEST_URL;
    private Retrofit retrofit;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    private static volatile RetrofitClient instance;
    private OkHttpClient client;

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                // The second check under the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    private Retrofit buildRetrofit() {

        if (retrofit == null) {
            synchronized (this) {
                // setBaseUrl may have built it meanwhile.
                if (retrofit != null) {
                    return retrofit;
                }
                // The client is built first so that the builder receives it.
                initClient();
                retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
            }
        }
        return retrofit;
    }

    private void initClient() {
        if (client == null) {
            // QuicmoManager.getContext is null before initQuicmo or after releaseQuicmo, and
            // getCacheDir would then throw.
            File cacheFile = new File(QuicmoManager.getContext().getCacheDir(), "whCache");
            // 10 MB cache
            Cache cache = new Cache(cacheFile, 10485760);
            client = new OkHttpClient.Builder()
                    .cache(cache)
                    .addInterceptor(new HeaderInterceptor())
                    .addNetworkInterceptor(new CacheControlInterceptor())
                    .connectTimeout(2L, TimeUnit.SECONDS)
                    .readTimeout(20L, TimeUnit.SECONDS)
                    .writeTimeout(20L, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
        }
    }


    public LidApi getApi() {
        if (retrofit == null) {
            buildRetrofit();
        }
        // Creates a new LidApi proxy on every call from the current Retrofit instance.
        return retrofit.create(LidApi.class);
    }

    /**
     * Replaces any existing Retrofit instance, so later getApi calls use the new URL.
     */
    public RetrofitClient setBaseUrl(String baseUrl) {
        synchronized (this) {
            if (client == null) {
                initClient();
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        // Returns the shared singleton so that calls can be chained.
        return instance;
    }

}
