/*
 * Top-level remote configuration, with one Gson-mapped section per key. A section missing from the
 * JSON stays null, so readers must check it before use.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;
import java.util.Map;

public class RemoteConfig {
    @SerializedName("ui_params_config")
    public UiParamsConfig uiParamsConfig;

    @SerializedName("video_configs")
    public VideoConfigs videoConfigs;

    @SerializedName("bonus_config")
    public BonusConfig bonusConfig;

    @SerializedName("cards_config")
    public CardConfig cardsConfig;

    @SerializedName("misc_config")
    public MiscConfig miscConfig;

    @SerializedName("switch_config")
    public SwitchConfig switchConfig;

    /**
     * Maps each string key to its own AdPlatformConfig; null when the key is absent.
     */
    @SerializedName("native_ads_configs")
    public Map<String, AdPlatformConfig> nativeAdsConfigs;

    @SerializedName("rc_interstitial_ad_config")
    public RCInterstitialAdConfig rcInterstitialAdConfig;
}
