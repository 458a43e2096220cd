/*
 * Builds the OkHttp client used by IfunApiClient's Retrofit, with connection retries, the socket
 * factory and trust manager from SslUtils, and three interceptors. Each call to create builds a
 * new client and overwrites the static client field with it.
 */
package gift.wallet.modules.ifunapi.network;

import okhttp3.OkHttpClient;

import com.tellevio.offerquest.common.util.SslUtils;

import gift.wallet.modules.ifunapi.network.interceptor.AuthInterceptor;
import gift.wallet.modules.ifunapi.network.interceptor.HeaderInterceptor;
import gift.wallet.modules.ifunapi.network.interceptor.LoggingInterceptor;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class OkHttpClientFactory {

    private static int readTimeout = 30;
    private static int writeTimeout = 10;
    private static int connectTimeout = 10;

    private static OkHttpClient client;

    public static OkHttpClient create() {
        // Application interceptors run in the order they are added: AuthInterceptor adds query
        // parameters first, HeaderInterceptor then sets headers, and LoggingInterceptor sees the
        // final request.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .sslSocketFactory(SslUtils.getSocketFactory(), SslUtils.getTrustManager())
                .hostnameVerifier(hostnameVerifier())
                .addInterceptor(new AuthInterceptor())
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new LoggingInterceptor())
        ;
        client = builder.build();
        return client;
    }

    /**
     * Passes every hostname check to the platform's default HttpsURLConnection verifier.
     */
    private static HostnameVerifier hostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }
}
