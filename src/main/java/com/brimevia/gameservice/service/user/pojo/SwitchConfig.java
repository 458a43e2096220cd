/*
 * Gson fills feature switches and nested configs from the server's JSON, matching each field by
 * its @SerializedName key rather than by its Java name. Absent booleans read as false, absent ints
 * as 0, and absent objects, strings or maps as null. Callers read the public fields directly.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class SwitchConfig {

    @SerializedName(value = "isShowCollection")
    public boolean isShowCollection;

    /**
     * Gson accepts only a JSON string here, so any structure inside it is left unparsed.
     */
    @SerializedName(value = "offer_wall_config")
    public String offerWallConfig;

    @SerializedName(value = "contest_config")
    public ContestConfig contestConfig;

    @SerializedName(value = "fyber_filter")
    public boolean fyberFilter;

    @SerializedName(value = "fyber_filter_rate")
    public int fyberFilterRate;

    @SerializedName(value = "need_show_interstitial")
    public boolean needShowInterstitial;

    @SerializedName(value = "need_fill_with_admob")
    public boolean needFillWithAdmob;

    /**
     * The key's spelling must match the JSON exactly, while the Java field name can differ freely.
     */
    @SerializedName(value = "surprice_is_show_offerquest")
    public boolean surpriseIsShowOfferquest;

    @SerializedName(value = "isShowKiip")
    public boolean isShowKiip;

    @SerializedName(value = "kiip_config")
    public KiipConfig kiipConfig;

    @SerializedName(value = "special_offer_dialog_enable_show")
    public SpecialOfferDialogConfig specialOfferDialogConfig;

    @SerializedName(value = "judge_california_ip_config")
    public CaliforniaIpConfig californiaIpConfig;

    /**
     * Each JSON key becomes a map key pointing to its own item, so lookups go by that string.
     */
    @SerializedName(value = "show_video_before_game_config")
    public Map<String, ShowVideoConfigItem> showVideoConfigItemMap;


}
