package com.brimevia.gameservice.service.game.response;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.game.pojo.GameItem;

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
        return "PlayVideoChestResponse{" +
                "gameItem=" + gameItem +
                ", reward=" + reward +
                ", user=" + user +
                '}';
    }

    /**
     * Only coins is mapped from the user object, and any other user fields in the JSON are
     * ignored.
     */
    public class UserCoins {
        @SerializedName("coins")
        public int coins;
    }
}
