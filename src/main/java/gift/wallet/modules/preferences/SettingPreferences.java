/*
 * Holds user settings in a static SharedPreferences file shared by all callers: music, screen size
 * and the free-chest reminder. init must run before any getter or setter. It opens the store only
 * once, so later init calls keep the first instance. Unset booleans default to true and unset
 * screen sizes to 0.
 */
package gift.wallet.modules.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 关于设置相关联的本地存储
 */
public class SettingPreferences {

    public static SharedPreferences prefs = null;
    private static Context context;

    public static void init(Context ctx) {
        // The application context outlives any Activity passed in, so the static reference stays
        // valid.
        context = ctx.getApplicationContext();
        ensurePrefs();
    }

    private static void ensurePrefs() {
        if(null == prefs){
            prefs = context.getSharedPreferences("SettingPref", Context.MODE_PRIVATE);
        }
    }

    public static void setPlayingMusic(boolean replenish) {
        // The parameter is the music on/off flag.
        prefs.edit().putBoolean("is_playing_music", replenish).apply();
    }

    public static boolean isPlayingMusic() {
        // Music counts as on until something stores false.
        return prefs.getBoolean("is_playing_music", true);
    }

    public static void setScreenHeight(int height) {
        prefs.edit().putInt("screen_height", height).apply();
    }

    public static int getScreenHeight() {
        // 0 means no height has been recorded; the width below behaves the same.
        return prefs.getInt("screen_height", 0);
    }

    public static void setScreenWidth(int width) {
        prefs.edit().putInt("screen_width", width).apply();
    }

    public static int getScreenWidth() {
        return prefs.getInt("screen_width", 0);
    }

    /**
     * 是否需要提示免费宝箱入口
     */
    public static boolean isRemindFreeChest() {
        return prefs.getBoolean("is_remind_free_chest", true);
    }

    /**
     * 设置是否需要提示免费宝箱入口
     */
    public static void setRemindFreeChest(boolean isRemind) {
        prefs.edit().putBoolean("is_remind_free_chest", isRemind).apply();
    }



}
