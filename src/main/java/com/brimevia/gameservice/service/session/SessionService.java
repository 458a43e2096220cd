package com.brimevia.gameservice.service.session;

import com.brimevia.gameservice.api.ApiCallHelper;
import com.brimevia.gameservice.core.config.SdkConfig;
import com.brimevia.gameservice.net.HttpClient;

import app.net.primitive.c_2;
import g.m;

public class SessionService extends ApiCallHelper {
    private SessionApi api;


    public SessionService() {
        api = new m.a_2()
                .a(SdkConfig.getInstance().getBaseUrl())
                .a(c_2.a())
                .a(g.b.a.a_2.a())
                .a(HttpClient.getClient())
                .a()
                .a(SessionApi.class);
    }

}
