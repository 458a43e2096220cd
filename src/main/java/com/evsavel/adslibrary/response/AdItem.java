/*
 * Gson model for one ad entry; each field is read from the JSON key named in its annotation.
 */
package com.evsavel.adslibrary.response;

import com.google.gson.annotations.SerializedName;

// 广告信息项
public class AdItem {

    @SerializedName("app_name")
    public String appName;

    @SerializedName("picture_url")
    public String pictureUrl;

    @SerializedName("icon")
    public String icon;

    @SerializedName("desc")
    public String description;

    @SerializedName("content")
    public String content;
}
