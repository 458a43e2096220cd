/*
 * Gson target for the timed chest reply, holding an integer reward, the chest's game item and the
 * full user.
 */
package com.brimevia.gameservice.service.game.response;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.game.pojo.ChestForTimeItem;
import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;

/**
 * 响应定时宝箱玩法
 */
public class ChestForTimeResponse {
    /**
     * Stays 0 when the reward key is absent, since Gson leaves primitive defaults untouched.
     */
    @SerializedName("reward")
    public int reward;

    @SerializedName("game_item")
    public ChestForTimeItem gameItem;

    @SerializedName("user")
    public FullyUserInfo user;
}
