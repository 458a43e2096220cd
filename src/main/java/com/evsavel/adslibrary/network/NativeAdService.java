package com.evsavel.adslibrary.network;

import com.brimevia.gameservice.api.ApiCallHelper;
import com.brimevia.gameservice.api.ApiCallback;
import e.ab;
import e.t;
import e.w;

import g.m;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class NativeAdService extends ApiCallHelper {

    private w client;
    private AdApi api;

    private class HeaderInterceptor implements t {

        @Override
        public ab a(t.a_2 chain) throws IOException {
            ab response = chain.a(chain.a().e()
                    .b("platform", "ANDROID")
                    .b("sdk_version", "3.0")
                    .a());
            return response;
        }
    }

    public NativeAdService() {
        if (client == null) {
            w.a_2 builder = new w.a_2()
                    .b(30L, TimeUnit.SECONDS)
                    .a(10L, TimeUnit.SECONDS)
                    .a(new HeaderInterceptor());

            e.b.a_2 interceptor = new e.b.a_2();
            interceptor.a(e.b.a_2.a_3.BODY);
            builder.a(interceptor);

            client = builder.a();
        }

        api = new m.a_2()
                .a("http://ads-api.example:8017/api/v1/")
                .a(g.b.b.c_2.a())
                .a(g.b.a.a_2.a())
                .a(client)
                .a()
                .a(AdApi.class);
    }

    public void loadAds(String placementId, int count, String gaid, ApiCallback<AdResponse> callback) {
        AdRequest request = new AdRequest();
        request.placementId = placementId;
        request.count = count;
        request.gaid = gaid;
        g.b_2<AdResponse> call = api.pullOffer(request);
        enqueue(call, callback);
    }
}
