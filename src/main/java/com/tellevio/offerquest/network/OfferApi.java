package com.tellevio.offerquest.network;

import com.tellevio.offerquest.api.request.OfferInstallRequest;
import com.tellevio.offerquest.api.response.BaseResponse;
import com.tellevio.offerquest.api.response.DataPictureResponse;

import g.b_2;
import g.c.a_2;
import g.c.f_2;
import g.c.o;
import g.c.t;

public interface OfferApi {

    @f_2(a = "/ifun_pull/android_pull_data_v2")
    b_2<DataPictureResponse> pullOfferData(@t(a = "user_id") String user_id);

    @f_2(a = "/users/android_increase_coins")
    b_2<BaseResponse> increaseCoinsRequest(@t(a = "user_id") String user_id, @t(a = "bundle_id") String bundle_id, @t(a = "offer_id") String offer_id);

    @o(a = "/users/android_gamewall_v2_install")
    b_2<BaseResponse> installOffer(@a_2 OfferInstallRequest request);
}
