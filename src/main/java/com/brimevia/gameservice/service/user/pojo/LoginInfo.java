/*
 * Gson mapping of sign-in details: carrier, device id and network configuration, all kept as
 * strings.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

public class LoginInfo {
    @SerializedName("carrier")
    public String carrier;

    @SerializedName("device_id")
    public String deviceId;

    @SerializedName("network_config")
    public String networkConfig;
}
