package gift.wallet.modules.ifunapi;

import g.b_2;
import g.c.f_2;
import g.c.t;
import g.c.x;

import gift.wallet.modules.ifunapi.response.PullGameWallResponse;

/**
 * IFunApi 相关接口集合
 */
public interface IfunService {

    @f_2(a = "/ifun_pull/android_pull_data")
    b_2<PullGameWallResponse> pullGameWall(@t(a = "user_id") String userId);

    @f_2(a = "/content/notify_offer_invalid_android")
    b_2<String> notifyOfferInvalid(@t(a = "offer_id") String offerId);

    @f_2
    b_2<String> getByUrl(@x String url);
}
