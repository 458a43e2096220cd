package com.brimevia.gameservice.service.game.response;

import com.google.gson.annotations.SerializedName;

/**
 * 响应用户奖励
 */
public class RewardUserResponse {

    public class RewardUser {
        // JSON 键为 "a"
        @SerializedName("a")
        public int amount;
    }

    /**
     * Only amount, under key a, is read from the user object.
     */
    @SerializedName("user")
    public RewardUser user;
    @SerializedName("reward")
    public int reward;
}
