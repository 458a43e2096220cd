package com.tellevio.offerquest.api.interceptor;

import com.tellevio.offerquest.text.AsciiSanitizer;
import com.tellevio.offerquest.config.AppConfig;

import e.ab;
import e.t;
import e.z;

import java.io.IOException;

public class HeaderInterceptor implements t {

    @Override
    public ab a(t.a_2 chain) throws IOException {
        z request = chain.a();
        request = addCommonHeaders(request);
        return chain.a(request);
    }

    private static z addCommonHeaders(z request) {
        String userAgent = System.getProperty("http.agent");
        return request.e()
                .a("User-Agent", AsciiSanitizer.sanitize(userAgent))
                .a("Connection", "keep-alive")
                .a("Accept-Language", "en;q=1")
                .a("Accept-Encoding", "gzip, deflate")
                .a("Accept", "*/*")
                .a("client_name", AppConfig.getSessionId())
                .a("client_version", AppConfig.sdkVersion)
                .a(request.b(), request.d())
                .a();
    }
}
