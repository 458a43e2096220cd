/*
 * Gson-mapped fields shared by game items: the stack count left and the cool-down time remaining.
 */
package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;

public class BaseGameItem {
    @SerializedName("available_stack_times")
    public int availableStackTimes;

    @SerializedName("cool_down_remain_time")
    public int coolDownRemainTime;
}
