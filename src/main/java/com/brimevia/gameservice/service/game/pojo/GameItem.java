/*
 * A BaseGameItem plus the remaining ad waiting time, read by Gson.
 */
package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;

public class GameItem extends BaseGameItem {
    @SerializedName("ad_waiting_remain_time")
    public int adWaitingRemainTime;
}
