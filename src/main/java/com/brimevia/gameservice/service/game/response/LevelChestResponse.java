/*
 * Gson target for a level chest reward, holding the integer reward, the game item and the user as
 * a LevelUser rather than a FullyUserInfo.
 */
package com.brimevia.gameservice.service.game.response;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.game.pojo.GameItem;
import com.brimevia.gameservice.service.user.pojo.LevelUser;

/**
 * 关卡奖励响应
 */
public class LevelChestResponse {
    @SerializedName("reward")
    public int reward;

    @SerializedName("game_item")
    public GameItem gameItem;
    @SerializedName("user")
    public LevelUser user;


}
