package com.evsavel.adslibrary.callback;

import com.evsavel.adslibrary.interstitial.BaseInterstitialAd;

/**
 * 广告回调
 */
public interface PlacementListener {

    /**
     * 开始加载广告
     */
    void onStart(BaseInterstitialAd ad);

    /**
     * 广告获取成功
     */
    void onSuccess(BaseInterstitialAd ad);

    /**
     * 广告获取失败
     */
    void onFailure(BaseInterstitialAd ad);

    /**
     * 广告开始展示
     */
    void onShow(BaseInterstitialAd ad);

    /**
     * 广告被关闭
     */
    void onClose(BaseInterstitialAd ad);

}
