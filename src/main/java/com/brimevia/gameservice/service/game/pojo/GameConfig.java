/*
 * Gson-mapped holder for per-game configuration, where each public field is filled from the JSON
 * key in its SerializedName, so those keys, not the Java names, must match the server. A key
 * missing from the JSON leaves its field null.
 */
package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * pojo Game Config
 */
public class GameConfig {
    // 幸运转盘
    @SerializedName("ClassicLuckySpin")
    public ClassicLuckySpin luckySpin;
    // 视频宝箱
    @SerializedName("LuckyDraw")
    public VideoChest videoChest;
    // 定时宝箱
    @SerializedName("FreeChest")
    public FreeChest freeChest;
    /**
     * The game ID list arrives as one plain string, not as a parsed list.
     */
    @SerializedName("game_id_list")
    public String gameIdList;

    // 刮刮卡
    @SerializedName("Scratch")
    public Scratch scratch;
    // 老虎机
    @SerializedName("Slots")
    public Slots slotGame;
    /**
     * The four Growth entries share the same LevelGameCommonInfo shape, each read from its own
     * key.
     */
    @SerializedName("SlotsGrowth")
    public LevelGameCommonInfo slotsGrowth;

    @SerializedName("QuickHit")
    public QuickHit quickHit;
    @SerializedName("QuickHitGrowth")
    public LevelGameCommonInfo quickHitGrowth;

    @SerializedName("ScratchGrowth")
    public LevelGameCommonInfo scratchGrowth;

    @SerializedName("LuckySpinGrowth")
    public LevelGameCommonInfo luckySpinGrowth;

}
