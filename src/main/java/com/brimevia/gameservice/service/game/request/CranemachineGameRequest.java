/*
 * ActionRequest carrying the crane machine game info under game_info, with the action name passed
 * straight through to ActionRequest's constructor.
 */
package com.brimevia.gameservice.service.game.request;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.net.ActionRequest;
import com.brimevia.gameservice.service.game.pojo.CranemachineGameInfo;

/**
 * 起重机游戏请求模型
 */

public class CranemachineGameRequest extends ActionRequest {

    @SerializedName("game_info")
    public CranemachineGameInfo gameInfo;

    public CranemachineGameRequest(String action){
        super(action);
    }
}
