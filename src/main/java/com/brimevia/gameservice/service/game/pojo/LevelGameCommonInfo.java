/*
 * Pairs a game item's current state with its level game configuration, both mapped by Gson.
 */
package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;

public class LevelGameCommonInfo {
    @SerializedName("game_item")
    public GameItem gameItem;

    @SerializedName("game_config")
    public LevelGameConfig gameConfig;
}
