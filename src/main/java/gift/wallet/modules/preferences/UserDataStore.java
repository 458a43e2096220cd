/*
 * Keeps user data in two places. User info, coins and remote config live in UserSession's
 * UserConfigResponse. The game config is cached in memory, saved as Gson JSON in a private
 * preferences file, and paired with per-feature timestamps that record when each cooldown value
 * was stored. init must run before any method touching prefs. User-field setters read the whole
 * object, change one field and save the whole response back. Every game-config write replaces the
 * full JSON.
 */
package gift.wallet.modules.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.evsavel.giftcommon.session.UserSession;
import com.brimevia.gameservice.service.game.pojo.FreeChest;
import com.brimevia.gameservice.service.game.pojo.GameConfig;
import com.brimevia.gameservice.service.game.pojo.LevelGameCommonInfo;
import com.brimevia.gameservice.service.game.pojo.QuickHit;
import com.brimevia.gameservice.service.game.pojo.VideoChest;
import com.brimevia.gameservice.service.user.response.UserConfigResponse;
import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;
import com.brimevia.gameservice.service.user.pojo.RemoteConfig;

import gift.wallet.game.growth.GameGrowth;
import gift.wallet.game.type.GrowthType;

import java.util.Calendar;

/**
 * 用户信息相关联的本地存储
 */
public class UserDataStore {

    private static String prefsName = "IfunUserPref";
    private static String gameConfigKey = "KEY_GAME_INFO";
    private static String freeChestCooldownSaveTimeKey = "KEY_FREE_CHEST_COOLDOWN_TIME_SAVE_TIME";
    private static String luckySpinCooldownSaveTimeKey = "KEY_LUCKY_SPIN_COOLDOWN_TIME_SAVE_TIME";
    private static String slotCooldownSaveTimeKey = "KEY_SLOT_COOLDOWN_TIME_SAVE_TIME";

    private static String quickHitCooldownSaveTimeKey = "KEY_QUICK_HIT_COOLDOWN_TIME_SAVE_TIME";

    private static String luckyDrawCooldownSaveTimeKey = "KEY_LUCKY_DRAW_COOLDOWN_TIME_SAVE_TIME";//for video chest

    /**
     * Memory copy of the last written config, preferred by getGameConfig. It is null after a
     * restart until a write, so reads fall back to the stored JSON.
     */
    private GameConfig gameConfig;

    private Context context;
    private SharedPreferences prefs;
    private static UserDataStore instance = new UserDataStore();

    private UserDataStore() {
    }

    public static UserDataStore getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    private void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    private void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void save(UserConfigResponse pojo) {
        // The whole response goes to UserSession, and this class keeps no copy of it.
        UserSession.getInstance().save(pojo);
    }

    /**
     * 保存用户信息
     */
    public void setUserInfo(FullyUserInfo fullyUserInfo) {
        // UserSession must already hold a config, otherwise the field assignment throws.
        UserConfigResponse response = UserSession.getInstance().getUserConfig();
        response.user = fullyUserInfo;
        UserSession.getInstance().save(response);
    }


    public FullyUserInfo getUserInfo() {
        return UserSession.getInstance().getUser();
    }

    public int getCoins() {
        // These user getters assume UserSession holds a user; a null user throws.
        return UserSession.getInstance().getUser().coins;
    }

    public void setCoins(int coins) {
        // Changes the field on the session's user object and then saves the whole response. The
        // same pattern is used by setEmail and setPaypalEmail.
        FullyUserInfo userResponse = getUserInfo();
        userResponse.coins = coins;
        setUserInfo(userResponse);
    }

    public String getUserId() {
        return UserSession.getInstance().getUser().userId;
    }

    public String getDeviceToken() {
        return UserSession.getInstance().getUser().deviceToken;
    }

    public void setEmail(String email) {
        FullyUserInfo userResponse = getUserInfo();
        userResponse.email = email;
        setUserInfo(userResponse);
    }

    public void setPaypalEmail(String email) {
        FullyUserInfo userResponse = getUserInfo();
        userResponse.paypalEmail = email;
        setUserInfo(userResponse);
    }

    public String getInviteCode() {
        // Normalized to upper case, so a stored "ab12" returns "AB12".
        return UserSession.getInstance().getUser().inviteCode.toUpperCase();
    }

    public void saveGameConfig(GameConfig gameConfig) {
        this.gameConfig = gameConfig;
        String gameConfigString = new Gson().toJson(gameConfig);
        putString(gameConfigKey, gameConfigString);
        // Every save restamps all cooldown save times to now, including the level game and ad
        // times for Spin, Slot and FIREFINGGER, so it takes a config with every remaining time
        // fresh. setFreeChest, setVideoChest and saveLevelGameInfo store theirs without it and
        // restamp only their own cooldowns.
        saveFreeChestCooldown();
        saveLuckySpinCooldown();
        saveLuckyDrawCooldown();
        saveSlotCooldown();
        saveQuickHitCooldown();
        saveLevelAdCooldown(GrowthType.Spin);
        saveLevelGameCooldown(GrowthType.Spin);

        saveLevelAdCooldown(GrowthType.Slot);
        saveLevelGameCooldown(GrowthType.Slot);

        saveLevelAdCooldown(GrowthType.FIREFINGGER);
        saveLevelGameCooldown(GrowthType.FIREFINGGER);
    }

    public GameConfig getGameConfig() {
        if (prefs != null) {
            // The in-memory cache wins over stored JSON. A parsed config is not cached, so each
            // call returns a fresh object, and changes to it persist only when saved again.
            if (gameConfig != null) {
                return gameConfig;
            } else {
                String json = prefs.getString(gameConfigKey, null);
                if (json != null) {
                    return new Gson().fromJson(json, GameConfig.class);
                }
            }
        }
        return null;
    }

    public void saveLevelGameInfo(LevelGameCommonInfo levelGameInfo, GrowthType growthType) {
        // getGameConfig may return the cached object, so setGrowthInfo can change it in place. A
        // new empty config is used only when nothing is cached or stored.
        GameConfig config = getGameConfig();
        if (config == null) {
            config = new GameConfig();
        }
        GameGrowth.setGrowthInfo(config, levelGameInfo, growthType);
        this.gameConfig = config;
        // Rewrites the full config JSON, not just the growth part.
        putString(gameConfigKey, new Gson().toJson(config));
        saveLevelGameCooldown(growthType);
        saveLevelAdCooldown(growthType);

    }

    public LevelGameCommonInfo getLevelGameCommonInfo(GrowthType growthType) {
        GameConfig config = getGameConfig();
        if (config == null) {
            return null;
        } else {
            return GameGrowth.getGrowthInfo(config, growthType);
        }
    }

    public void saveLevelGameCooldown(GrowthType growthType) {
        // One key per growth type, built by appending growthType.getKey() to a fixed prefix.
        String key = "key_level_game_cool_down_" + growthType.getKey();
        putLong(key, Calendar.getInstance().getTimeInMillis());
    }

    public void saveLevelAdCooldown(GrowthType growthType) {
        String key = "key_level_ad_cool_down_" + growthType.getKey();
        putLong(key, Calendar.getInstance().getTimeInMillis());
    }

    public long getLevelGameCooldown(GrowthType growthType) {
        String key = "key_level_game_cool_down_" + growthType.getKey();
        // Returns 0 when this type was never stamped.
        return prefs.getLong(key, 0);
    }

    public Long getLevelAdCooldown(GrowthType growthType) {
        String key = "key_level_ad_cool_down_" + growthType.getKey();
        // The stored long is autoboxed, so this never returns null.
        return prefs.getLong(key, 0);
    }

    private void saveQuickHitCooldown() {
        long time = Calendar.getInstance().getTimeInMillis();
        putLong(quickHitCooldownSaveTimeKey, time);
    }

    public QuickHit getQuickHit() {
        // Sub-config getters return null when neither the cache nor the stored JSON has a config.
        GameConfig gameConfig = getGameConfig();
        QuickHit quickHit = null;
        if (gameConfig != null) {
            quickHit = gameConfig.quickHit;
        }

        return quickHit;
    }

    private void saveSlotCooldown() {
        long time = Calendar.getInstance().getTimeInMillis();
        putLong(slotCooldownSaveTimeKey, time);
    }

    private void saveLuckySpinCooldown() {
        long time = Calendar.getInstance().getTimeInMillis();
        putLong(luckySpinCooldownSaveTimeKey, time);
    }

    private void saveLuckyDrawCooldown() {
        long time = Calendar.getInstance().getTimeInMillis();
        putLong(luckyDrawCooldownSaveTimeKey, time);
    }

    public long getLuckyDrawCooldown() {
        return prefs.getLong(luckyDrawCooldownSaveTimeKey, 0);
    }

    public VideoChest getVideoChest() {
        GameConfig gameConfig = getGameConfig();
        VideoChest videoChest = null;
        if (gameConfig != null) {
            videoChest = gameConfig.videoChest;
        }
        return videoChest;
    }

    public void setVideoChest(VideoChest videoChest) {
        // Same read-change-store pattern as setFreeChest, restamping only the video chest save
        // time.
        GameConfig gameConfig = getGameConfig();
        if (gameConfig == null) {
            gameConfig = new GameConfig();
        }
        gameConfig.videoChest = videoChest;
        this.gameConfig = gameConfig;
        putString(gameConfigKey, new Gson().toJson(gameConfig));
        saveLuckyDrawCooldown();
    }


    private void saveFreeChestCooldown() {
        long time = Calendar.getInstance().getTimeInMillis();
        putLong(freeChestCooldownSaveTimeKey, time);
    }

    public long getFreeChestCooldown() {
        return prefs.getLong(freeChestCooldownSaveTimeKey, 0);
    }

    public long getFreeChestRemainTime() {
        FreeChest freeChest = getFreeChest();
        // -1 means no chest or no item. Otherwise the value is the remaining time as last stored,
        // not reduced by the time passed since getFreeChestCooldown's timestamp.
        long freeChestRemainTime = -1;
        if (freeChest != null && freeChest.gameItem != null) {
            freeChestRemainTime = freeChest.gameItem.coolDownRemainTime;
        }
        return freeChestRemainTime;
    }

    public FreeChest getFreeChest() {
        GameConfig gameConfig = getGameConfig();
        FreeChest freeChest = null;
        if (gameConfig != null) {
            freeChest = gameConfig.freeChest;
        }
        return freeChest;
    }

    public void setFreeChest(FreeChest freeChest) {
        GameConfig gameConfig = getGameConfig();
        if(gameConfig == null) {
            gameConfig = new GameConfig();//防止gameconfig为null
        }
        gameConfig.freeChest = freeChest;
        this.gameConfig = gameConfig;
        putString(gameConfigKey, new Gson().toJson(gameConfig));
        saveFreeChestCooldown();
    }

    /**
     * 保存RemoteConfig
     */
    public void setRemoteConfig(RemoteConfig pojo) {
        // Same read-modify-write through UserSession as setUserInfo, and it needs an existing
        // config too.
        UserConfigResponse response = UserSession.getInstance().getUserConfig();
        response.remoteConfig = pojo;
        UserSession.getInstance().save(response);
    }

    public RemoteConfig getRemoteConfig() {
        return UserSession.getInstance().getRemoteConfig();
    }
}
