/*
 * Gson mapping of one game level's unlock rules, with two level checks made against levelRange.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

public class AvailableGameConfig {
    @SerializedName("game_level")
    public int gameLevel;

    @SerializedName("bonus_rate")
    public double bonusRate;

    /**
     * Expected to hold at least two values, low then high. Both checks read index 0, and
     * filterLevel also reads index 1.
     */
    @SerializedName("level_range")
    public int[] levelRange;

    public int[] getLevelRange() {
        return levelRange;
    }

    /**
     * Whether the user level lies in this game level's range.
     */
    public boolean filterLevel(int userLevel) {
        // Both bounds are inclusive: with levelRange [3, 7], levels 3 and 7 pass and 8 fails.
        return userLevel >= levelRange[0] && userLevel <= levelRange[1];
    }

    /**
     * Whether the user level has reached this game level's unlock level.
     */
    public boolean isCanPlay(int userLevel) {
        return userLevel >= levelRange[0];
    }

}
