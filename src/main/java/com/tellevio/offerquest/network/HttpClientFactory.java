/*
 * Creates a new OkHttpClient on each buildClient call and keeps the latest one in a static field.
 * The client retries on connection failure, takes its TLS socket factory and trust manager from
 * SslUtils, uses the platform default hostname verifier and adds three interceptors. Application
 * interceptors see requests in the order added: Auth, then Header, then Logging.
 */
package com.tellevio.offerquest.network;

import com.tellevio.offerquest.common.util.SslUtils;
import com.tellevio.offerquest.api.interceptor.AuthInterceptor;
import com.tellevio.offerquest.api.interceptor.HeaderInterceptor;
import com.tellevio.offerquest.api.interceptor.LoggingInterceptor;

import okhttp3.OkHttpClient;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

public class HttpClientFactory {
	private static OkHttpClient client = null;

	public static OkHttpClient buildClient() {

		client = new OkHttpClient.Builder().retryOnConnectionFailure(true).sslSocketFactory(SslUtils.getSocketFactory(), SslUtils.getTrustManager())
				.hostnameVerifier(createHostnameVerifier())
				.addInterceptor(new AuthInterceptor())
				.addInterceptor(new HeaderInterceptor())
				.addInterceptor(new LoggingInterceptor())
				.build();

		return client;
	}

	private static HostnameVerifier createHostnameVerifier() {
		return HttpsURLConnection.getDefaultHostnameVerifier();
	}
}
