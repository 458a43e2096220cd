/*
 * Declares the Retrofit endpoints. Paths begin with "/", so Retrofit resolves them against the
 * host of the base URL and drops any path the base URL carries. Null @Query values are left out of
 * the URL. The POST body is serialized by the Gson converter.
 */
package com.tellevio.offerquest.network;

import com.tellevio.offerquest.api.request.OfferInstallRequest;
import com.tellevio.offerquest.api.response.BaseResponse;
import com.tellevio.offerquest.api.response.DataPictureResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OfferApi {

    @GET("/ifun_pull/android_pull_data_v2")
    Call<DataPictureResponse> pullOfferData(@Query("user_id") String user_id);

    @GET("/users/android_increase_coins")
    Call<BaseResponse> increaseCoinsRequest(@Query("user_id") String user_id, @Query("bundle_id") String bundle_id, @Query("offer_id") String offer_id);

    @POST("/users/android_gamewall_v2_install")
    Call<BaseResponse> installOffer(@Body OfferInstallRequest request);
}
