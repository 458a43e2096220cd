/*
 * Logs each request, the time its response took and the response headers at verbose level, and the
 * full response body at info level, then passes the response on.
 */
package com.tellevio.offerquest.api.interceptor;

import com.tellevio.offerquest.log.OfferLog;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.Locale;

public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        OfferLog.verbose("request:" + chain.request().toString());
        // The request is sent once and timed; its body is read for the log and handed on again
        long t1 = System.nanoTime();
        Response response = chain.proceed(chain.request());
        long t2 = System.nanoTime();

        // Nanoseconds are converted to milliseconds, so 12,345,678 ns prints as 12.3ms.
        OfferLog.verbose(String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s",
                response.request().url(), (t2 - t1) / 1e6d, response.headers()));

        MediaType contentType = response.body().contentType();
        // string() reads the whole body into memory and consumes it, so a new body is built from
        // that text with the same content type.
        String body = response.body().string();
        OfferLog.info("response body:" + body);
        return response.newBuilder().body(ResponseBody.create(contentType, body)).build();
    }
}
