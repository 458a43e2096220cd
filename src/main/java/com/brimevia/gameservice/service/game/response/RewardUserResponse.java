package com.brimevia.gameservice.service.game.response;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;

/**
 * 响应用户奖励
 */
public class RewardUserResponse {

    public class RewardUser {
        // JSON 键为 "a"
        @SerializedName("a")
        public int amount;

        @SerializedName("user_info")
        public FullyUserInfo userInfo;
    }

    /**
     * The amount under key a, and the whole user under user_info.
     */
    @SerializedName("user")
    public RewardUser user;
    @SerializedName("reward")
    public int reward;
}
