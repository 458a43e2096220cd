/*
 * Gson reads a single LevelUser from the response's "user" key, leaving it null if that key is
 * absent.
 */
package com.brimevia.gameservice.service.user.response;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.user.pojo.LevelUser;

public class LevelUserResponse {

    @SerializedName("user")
    public LevelUser user;
}
