/*
 * Fetches pages of the feed with Retrofit over one shared OkHttpClient. requestFeed builds a
 * Retrofit for the current base URL, issues a GET on api/v1/feed with the configured user id,
 * count and offset, and always answers through exactly one callback method. A successful response
 * with a body goes to onSuccess. An HTTP error or a missing body goes to onFailure with the status
 * and message. A transport failure goes to onFailure with code -1.
 */
package com.fenvero.videofeed.data;

import com.fenvero.videofeed.AppConfig;
import com.fenvero.videofeed.data.response.FeedResult;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Fetches the product feed from the shop server at AppConfig.getBaseUrl(), read at each request.
 */
public class FeedDataManager {

    interface FeedApi {
        @GET("api/v1/feed")
        Call<FeedResult> getFeed(@Query("user_id") String userId, @Query("count") int count,
                                 @Query("offset") long offset);
    }

    /**
     * Created eagerly with the class, so getInstance never returns null.
     */
    private static final FeedDataManager instance = new FeedDataManager();

    private final OkHttpClient client = new OkHttpClient();

    public static FeedDataManager getInstance() {
        return instance;
    }

    /**
     * Asks for count products from offset on; the callback runs on the main thread.
     */
    public void requestFeed(int count, long offset, final FeedCallback<FeedResult> callback) {
        // A Retrofit is built for each request so that a changed base URL takes effect on the next
        // call, while the client is reused.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        retrofit.create(FeedApi.class).getFeed(AppConfig.userId, count, offset).enqueue(new Callback<FeedResult>() {
            @Override
            public void onResponse(Call<FeedResult> call, Response<FeedResult> response) {
                // A 2xx answer with no body is also reported as a failure, carrying that 2xx code.
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure(new FeedError(response.code(), response.message()));
                }
            }

            @Override
            public void onFailure(Call<FeedResult> call, Throwable t) {
                callback.onFailure(new FeedError(-1, t.getMessage()));
            }
        });
    }
}
