package com.brimevia.gameservice.service.game.request;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.net.ActionRequest;
import com.brimevia.gameservice.service.game.pojo.PlayGrowthGameInfo;

/**
 * 游戏玩法（玩游戏play_game）
 */

public class PlayGrowthGameRequest extends ActionRequest {
    // 游戏信息
    @SerializedName("game_info")
    public PlayGrowthGameInfo gameInfo;

    /**
     * Both constructors fix the action to play_game; this one builds the game info from the game
     * level alone.
     */
    public PlayGrowthGameRequest(int gameLevel){
        super("play_game");
        this.gameInfo = new PlayGrowthGameInfo(gameLevel);
    }

    /**
     * The given gameInfo is stored as is, with no copy.
     */
    public PlayGrowthGameRequest(PlayGrowthGameInfo gameInfo){
        super("play_game");
        this.gameInfo = gameInfo;
    }
}
