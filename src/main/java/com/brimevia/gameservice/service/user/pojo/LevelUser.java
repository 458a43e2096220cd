/*
 * The level-related part of a user: coins, level and experience, with no identity or contact
 * fields.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

public class LevelUser {
    @SerializedName("coins")
    public int coins;

    @SerializedName("level")
    public int level;

    @SerializedName("current_level_exp")
    public int currentLevelExp;

    @SerializedName("level_up_need_exp")
    public int levelUpNeedExp;
}
