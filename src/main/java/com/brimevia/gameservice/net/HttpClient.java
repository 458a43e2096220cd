/*
 * Lazily creates one OkHttp client with a 30-second read timeout, a 10-second connect timeout and
 * the access-key interceptor. The same instance is handed to every service that builds a Retrofit
 * on it.
 */
package com.brimevia.gameservice.net;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class HttpClient {
    private static OkHttpClient client;

    public static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .addInterceptor(new AccessKeyInterceptor())
                    .build();
        }
        return client;
    }
}
