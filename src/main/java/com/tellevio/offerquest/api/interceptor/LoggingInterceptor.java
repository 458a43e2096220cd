package com.tellevio.offerquest.api.interceptor;

import com.tellevio.offerquest.log.OfferLog;

import e.ab;
import e.t;

import java.io.IOException;
import java.util.Locale;

public class LoggingInterceptor implements t {

    @Override
    public ab a(t.a_2 chain) throws IOException {

        ab response = chain.a(chain.a());

        OfferLog.verbose("request:" + chain.a().toString());
        // The request is sent again to time and log it; the first response is returned
        long t1 = System.nanoTime();
        ab response2 = chain.a(chain.a());
        long t2 = System.nanoTime();

        OfferLog.verbose(String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s",
                response2.a().a(), (t2 - t1) / 1e6d, response2.f()));

        response2.g().a();
        OfferLog.info("response body:" + response2.g().f());
        return response;
    }
}
