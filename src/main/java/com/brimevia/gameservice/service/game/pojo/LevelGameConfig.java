/*
 * Gson mapping of the tunable numbers for a level game; the same shape serves QuickHit and
 * VideoChest.
 */
package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;

public class LevelGameConfig {
    @SerializedName("max_available_stack_times")
    public int maxAvailableStackTimes;

    @SerializedName("recovery_for_single_cooldown_interval")
    public int recoveryForSingleCooldownInterval;

    /**
     * Carried as one raw string; Gson does not parse any list inside it.
     */
    @SerializedName("reward_list")
    public String rewardList;

    @SerializedName("multiplier")
    public int multiplier;

    /**
     * A float, so fractional values are kept.
     */
    @SerializedName("hit_for_one_coin")
    public float hitForOneCoin;

    @SerializedName("game_duration_time")
    public int gameDurationTime;
}
