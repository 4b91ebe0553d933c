package com.calverex.smart.plugin.tuniuploadfilemanager.client;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The HTTP client of one upload, with its time-out in milliseconds.
 */
public class OKHttpClientProvider {
    public static OkHttpClient createClient(long timeoutMillis) {
        return new OkHttpClient.Builder()
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .build();
    }
}
