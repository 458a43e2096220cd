/*
 * Adds a fixed set of client headers to every request. Because header() is used, each one replaces
 * any existing value under the same name.
 */
package gift.wallet.modules.ifunapi.network.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import gift.wallet.util.MiscUtils;

import java.io.IOException;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(addHeaders(chain.request()));
    }

    private static Request addHeaders(Request request) {
        // User-Agent is taken from the http.agent system property, or an empty string when it is
        // unset, and passed through MiscUtils.toAscii.
        String userAgent = System.getProperty("http.agent", "");
        return request.newBuilder()
                .header("User-Agent", MiscUtils.toAscii(userAgent))
                .header("Connection", "keep-alive")
                .header("Accept-Language", "en;q=1")
                .header("Accept-Encoding", "gzip, deflate")
                .header("Accept", "*/*")
                .header("client_name", "Android_AnCoinHeros")
                .header("client_version", "1.0.5")
                .method(request.method(), request.body())
                .build();
    }
}
