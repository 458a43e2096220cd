/*
 * ActionRequest carrying a game ID list string and an integer game level under game_id_list and
 * game_level, with the action left to ActionRequest's no-argument constructor.
 */
package com.brimevia.gameservice.service.game.request;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.net.ActionRequest;

/**
 * Request 游戏等级（game_level）
 */
public class GameLevelRequest extends ActionRequest {
    // 游戏ID列表
    @SerializedName("game_id_list")
    public String gameIdList;

    @SerializedName("game_level")
    public int gameLevel;

    public GameLevelRequest(String gameIdList,int gameLevel){
        this.gameIdList = gameIdList;
        this.gameLevel = gameLevel;
    }
}
