/*
 * Sets up a Retrofit proxy for SessionApi the same way GameService does: over the shared OkHttp
 * client, with the scalars converter ahead of Gson. It inherits enqueue from ApiCallHelper.
 */
package com.brimevia.gameservice.service.session;

import com.brimevia.gameservice.api.ApiCallHelper;
import com.brimevia.gameservice.core.config.SdkConfig;
import com.brimevia.gameservice.net.HttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class SessionService extends ApiCallHelper {
    private SessionApi api;


    /**
     * SdkConfig must supply a well-formed base URL before construction, because Retrofit's builder
     * checks it here.
     */
    public SessionService() {
        api = new Retrofit.Builder()
                .baseUrl(SdkConfig.getInstance().getBaseUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(HttpClient.getClient())
                .build()
                .create(SessionApi.class);
    }

}
