package com.brimevia.gameservice.net;

import e.w;

import java.util.concurrent.TimeUnit;

public class HttpClient {
    private static w client;

    public static w getClient() {
        if (client == null) {
            client = new w.a_2()
                    .b(30L, TimeUnit.SECONDS)
                    .a(10L, TimeUnit.SECONDS)
                    .a(new AccessKeyInterceptor())
                    .a();
        }
        return client;
    }
}
