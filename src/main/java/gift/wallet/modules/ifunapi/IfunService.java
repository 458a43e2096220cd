/*
 * Retrofit declarations for the IFun endpoints; each returns a Call that IfunApiClient enqueues.
 */
package gift.wallet.modules.ifunapi;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import gift.wallet.modules.ifunapi.response.PullGameWallResponse;

/**
 * IFunApi 相关接口集合
 */
public interface IfunService {

    @GET("/ifun_pull/android_pull_data")
    Call<PullGameWallResponse> pullGameWall(@Query("user_id") String userId);

    @GET("/content/notify_offer_invalid_android")
    Call<String> notifyOfferInvalid(@Query("offer_id") String offerId);

    @GET
    Call<String> getByUrl(@Url String url);
}
