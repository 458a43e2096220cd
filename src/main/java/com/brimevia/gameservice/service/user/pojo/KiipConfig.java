/*
 * Holds one flag, isShowKiip, which Gson leaves false when it is absent.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

public class KiipConfig {
    @SerializedName("is_show_kiip")
    public boolean isShowKiip;
}
