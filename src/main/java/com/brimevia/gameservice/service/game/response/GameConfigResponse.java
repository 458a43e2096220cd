package com.brimevia.gameservice.service.game.response;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.game.pojo.CranemachineGameConfig;

/**
 * 响应游戏配置（game_config）
 */
public class GameConfigResponse {
    //起重机游戏配置
    @SerializedName("game_config")
    public CranemachineGameConfig gameConfig;
}
