/*
 * Wraps the quick hit game's LevelGameConfig, read from quick_hit_config.
 */
package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;

public class QuickHit {
    @SerializedName("quick_hit_config")
    public LevelGameConfig quickHitConfig;
}
