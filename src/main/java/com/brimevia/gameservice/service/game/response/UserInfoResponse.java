/*
 * Gson target wrapping the full user, a FullyUserInfo, found under the user key.
 */
package com.brimevia.gameservice.service.game.response;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;

/**
 * 用户信息响应
 */
public class UserInfoResponse {
    @SerializedName("user")
    public FullyUserInfo user;
}
