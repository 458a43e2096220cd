/*
 * Gson model holding the ads_list array of AdItem entries.
 */
package com.evsavel.adslibrary.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

// 广告列表
public class AdList {

    @SerializedName("ads_list")
    public List<AdItem> adsList;

}
