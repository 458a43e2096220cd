/*
 * ActionRequest that adds the game ID list, sent as one string under game_id_list; the no-argument
 * constructor leaves it null until assigned.
 */
package com.brimevia.gameservice.service.game.request;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.net.ActionRequest;

/**
 * Request 游戏ID列表
 */
public class GameIdListRequest extends ActionRequest {
    // 游戏ID列表
    @SerializedName("game_id_list")
    public String gameIdList;

    public GameIdListRequest(){
    }

    public GameIdListRequest(String gameIdList){
        this.gameIdList = gameIdList;
    }
}
