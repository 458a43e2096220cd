/*
 * A switch for video ads plus the RCAd list.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The video ad networks, in the order they are tried (each item names a network and its placement).
 */
public class VideoConfigs {
    @SerializedName("enable")
    public boolean enable;

    /**
     * Null when the key is absent, so a missing list and an empty list differ.
     */
    @SerializedName("video_ad_list")
    public List<RCAd> videoAdList;
}
