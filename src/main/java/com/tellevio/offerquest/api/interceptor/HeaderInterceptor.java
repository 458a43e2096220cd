/*
 * Adds a fixed set of headers to every request before passing it down the chain. Any existing
 * value with the same name is replaced, because header() overwrites rather than appends. The user
 * agent comes from the http.agent system property, and the client name and SDK version come from
 * AppConfig.
 */
package com.tellevio.offerquest.api.interceptor;

import com.tellevio.offerquest.text.AsciiSanitizer;
import com.tellevio.offerquest.config.AppConfig;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        request = addCommonHeaders(request);
        return chain.proceed(request);
    }

    private static Request addCommonHeaders(Request request) {
        // Both values may be unset (no http.agent outside a device, no client name before init).
        String userAgent = System.getProperty("http.agent", "");
        // A null client name becomes an empty string, because OkHttp rejects null header values.
        return request.newBuilder()
                .header("User-Agent", AsciiSanitizer.sanitize(userAgent))
                .header("Connection", "keep-alive")
                .header("Accept-Language", "en;q=1")
                .header("Accept-Encoding", "gzip, deflate")
                .header("Accept", "*/*")
                .header("client_name", AppConfig.getClientName() == null ? "" : AppConfig.getClientName())
                .header("client_version", AppConfig.sdkVersion)
                .method(request.method(), request.body())
                .build();
    }
}
