/*
 * Wraps a Retrofit client for the native ad offer endpoint. The constructor builds an OkHttp
 * client with fixed headers and body logging, and points Retrofit at the base URL from a string
 * resource. loadAds puts its arguments into an AdRequest and hands the resulting call, with the
 * caller's callback, to the inherited enqueue.
 */
package com.evsavel.adslibrary.network;

import com.brimevia.gameservice.api.ApiCallHelper;
import com.brimevia.gameservice.api.ApiCallback;
import gift.wallet.GameApplication;
import gift.wallet.R;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class NativeAdService extends ApiCallHelper {

    private OkHttpClient client;
    private AdApi api;

    /**
     * Adds the same platform and sdk_version headers to every request sent through this client.
     */
    private class HeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(chain.request().newBuilder()
                    .addHeader("platform", "ANDROID")
                    .addHeader("sdk_version", "3.0")
                    .build());
        }
    }

    public NativeAdService() {
        if (client == null) {
            // Read timeout is 30 s and connect timeout is 10 s. The header interceptor is added
            // before the logger, so logged requests already carry the headers.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .addInterceptor(new HeaderInterceptor());

            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // BODY level logs full request and response bodies, including the gaid.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);

            client = builder.build();
        }

        // Retrofit tries converters in order: scalars handles String and primitive types, and Gson
        // handles the rest, such as AdRequest and AdResponse.
        api = new Retrofit.Builder()
                .baseUrl(GameApplication.getInstance().getString(R.string.ads_server_address))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(AdApi.class);
    }

    /**
     * placementId, count and gaid go into the body as given, while country and image option keep
     * the AdRequest defaults.
     */
    public void loadAds(String placementId, int count, String gaid, ApiCallback<AdResponse> callback) {
        AdRequest request = new AdRequest();
        request.placementId = placementId;
        request.count = count;
        request.gaid = gaid;
        Call<AdResponse> call = api.pullOffer(request);
        enqueue(call, callback);
    }
}
