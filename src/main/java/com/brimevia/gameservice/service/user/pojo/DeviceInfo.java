/*
 * Device details as Gson maps them. Every value, rooted included, is a String under its own JSON
 * key.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
    @SerializedName("advertise_id")
    public String advertiseId;

    @SerializedName("device_id")
    public String deviceId;

    @SerializedName("need_wu_power")
    public String rooted;

    @SerializedName("os_type_version")
    public String osTypeVersion;

    @SerializedName("device_model")
    public String deviceModel;
}
