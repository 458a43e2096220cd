package com.tellevio.offerquest.network;

import com.tellevio.offerquest.common.util.SslUtils;
import com.tellevio.offerquest.api.interceptor.AuthInterceptor;
import com.tellevio.offerquest.api.interceptor.HeaderInterceptor;
import com.tellevio.offerquest.api.interceptor.LoggingInterceptor;

import e.w;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

public class HttpClientFactory {
	private static w client = null;

	public static w buildClient() {

		client = new w.a_2().a(true).a(SslUtils.getSocketFactory(), SslUtils.getTrustManager())
				.a(createHostnameVerifier())
				.a(new AuthInterceptor())
				.a(new HeaderInterceptor())
				.a(new LoggingInterceptor())
				.a();

		return client;
	}

	private static HostnameVerifier createHostnameVerifier() {
		return HttpsURLConnection.getDefaultHostnameVerifier();
	}
}
