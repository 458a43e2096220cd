package gift.wallet.modules.ifunapi.network;

import e.w;

import gift.wallet.modules.ifunapi.network.interceptor.AuthInterceptor;
import gift.wallet.modules.ifunapi.network.interceptor.HeaderInterceptor;
import gift.wallet.modules.ifunapi.network.interceptor.LoggingInterceptor;
import gift.wallet.modules.ifunapi.network.ssl.SslHelper;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class OkHttpClientFactory {

    private static int readTimeout = 30;
    private static int writeTimeout = 10;
    private static int connectTimeout = 10;

    private static w client;

    public static w create() {
        w.a_2 builder = new w.a_2()
                .a(true)
                .a(SslHelper.getSocketFactory(), SslHelper.getTrustManager())
                .a(hostnameVerifier())
                .a(new AuthInterceptor())
                .a(new HeaderInterceptor())
                .a(new LoggingInterceptor())
        ;
        client = builder.a();
        return client;
    }

    private static HostnameVerifier hostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }
}
