/*
 * Gson mapping of three theme URLs, one per theme, each null when the JSON lacks it.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

public class ClientUrl {
    @SerializedName("ice_theme_url")
    public String iceThemeUrl;

    @SerializedName("vegas_theme_url")
    public String vegasThemeUrl;

    @SerializedName("pyramid_theme_url")
    public String pyramidThemeUrl;
}
