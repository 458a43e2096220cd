/*
 * Gson reads a response body into two parts: the remote settings from "remote_config" and the full
 * user record from "user". Either one stays null when its key is missing, and the subclass
 * ExtendedUserConfigResponse inherits both.
 */
package com.brimevia.gameservice.service.user.response;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;
import com.brimevia.gameservice.service.user.pojo.RemoteConfig;

public class UserConfigResponse {

    @SerializedName("remote_config")
    public RemoteConfig remoteConfig;

    @SerializedName(value = "user")
    public FullyUserInfo user;

}
