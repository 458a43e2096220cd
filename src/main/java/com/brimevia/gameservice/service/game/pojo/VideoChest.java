/*
 * Pairs the video chest's game item state with the configuration of its sub-game.
 */
package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;

public class VideoChest {
    @SerializedName("game_item")
    public GameItem gameItem;

    @SerializedName("sub_game_config")
    public LevelGameConfig subGameConfig;
}
