/*
 * Request body for one growth game play.
 */
package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;

public class PlayGrowthGameInfo {
    @SerializedName("game_level")
    public int gameLevel;

    @SerializedName("ad_id")
    public String adId;

    @SerializedName("score")
    public int score;

    /**
     * Each constructor sets one field and leaves the rest at 0 or null; Gson omits null fields by
     * default.
     */
    public PlayGrowthGameInfo(int gameLevel) {
        this.gameLevel = gameLevel;
    }

    public PlayGrowthGameInfo(String adId) {
        this.adId = adId;
    }

}
