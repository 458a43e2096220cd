/*
 * Retrofit interface that POSTs an AdRequest body to nativeads/pulloffer and returns an
 * AdResponse.
 */
package com.evsavel.adslibrary.network;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface AdApi {

    @POST("nativeads/pulloffer")
    Call<AdResponse> pullOffer(@Body AdRequest request);

}
