/*
 * JSON body for the offer pull. Country and image option default to "US" and "all"; the other
 * fields are set by NativeAdService.loadAds.
 */
package com.evsavel.adslibrary.network;

import com.google.gson.annotations.SerializedName;

public class AdRequest {

    // 国家代码
    @SerializedName("countryCode")
    public String countryCode = "US";

    @SerializedName("placement_id")
    public String placementId;

    @SerializedName("image_option")
    public String imageOption = "all";

    @SerializedName("count")
    public int count;

    @SerializedName("gaid")
    public String gaid;
}
