/*
 * Gson target for a video chest play, holding the integer reward, the game item and a UserCoins
 * wrapper for the user.
 */
package com.brimevia.gameservice.service.game.response;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.game.pojo.GameItem;
import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;

/**
 * Response
 */
public class PlayVideoChestResponse {
    @SerializedName("reward")
    public int reward;
    @SerializedName("game_item")
    public GameItem gameItem;

    @SerializedName("user")
    public UserCoins user;

    @Override
    public String toString() {
        // Prints gameItem before reward, in a different order from the field declarations.
        return "PlayVideoChestResponse{" +
                "gameItem=" + gameItem +
                ", reward=" + reward +
                ", user=" + user +
                '}';
    }

    /**
     * The user's coins, and the whole user under info.
     */
    public class UserCoins {
        /**
         * The coins count sits directly on the user object beside info, not inside FullyUserInfo.
         */
        @SerializedName("coins")
        public int coins;

        @SerializedName("info")
        public FullyUserInfo info;
    }
}
