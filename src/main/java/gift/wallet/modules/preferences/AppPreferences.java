/*
 * Keeps app-level flags, counters, timestamps and identifiers in one private SharedPreferences
 * file, reached through a single eagerly built instance. init must run before any other method,
 * because it opens the store. Every accessor except getAppFlyerMediaType reads prefs without a
 * null check, and that one returns "" before init. Writes use apply(), so later reads see the new
 * value at once while the disk write happens in the background. The level-up info is stored as
 * Gson JSON, and the music state is read from SettingPreferences.
 */
package gift.wallet.modules.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import gift.wallet.game.session.LevelUpInfo;

import java.util.Calendar;

/**
 * App安装相关联的本地存储
 */
public class AppPreferences {

	private static String prefsName = "AppPref";
	private static String launchKey = "KEY_APP_LAUNCH";
	private static String installTimeKey = "KEY_APP_INSTALL_TIME";
	private static String rateUsShowedKey = "KEY_APP_RATE_US_SHOWED";
	private static String rateBonusGotKey = "KEY_APP_IS_RATE_BONUS_GOT";
	private static String rateBonusStartTimeKey = "KEY_APP_RATE_BONUS_START_TIME";
	private static String umengDeviceTokenKey = "KEY_UMENG_SUCECCED_SAVED_DEVICE_TOKEN";
	private static String wallBadgeShowTimeKey = "KEY_APP_WALL_BADGE_SHOW_TIME";

	private static String specialBadgeShowTimeKey = "KEY_SPECIAL_BADGE_SHOW_TIME";
	private static String gamesBadgeShowTimeKey = "KEY_GAMES_BADGE_SHOW_TIME";

	private static String offerBonusGotKey = "KEY_APP_OFFER_BONUS_GOT";
	private static String showVideoBeforeGameKey = "KEY_SHOW_VIDEO_BEFORE_GAME";


	private static String umengConnTimeTempKey = "KEY_UMENG_CONIS_TIME_TEMP";
	private static String umengConnAmountKey = "KEY_UMENG_CONIS_AMOUNT";

	/**
	 * Both stay null until init runs.
	 */
	private Context context;
	private SharedPreferences prefs;
	/**
	 * Key for the JSON of the saved level-up info.
	 */
	private final String upgradeDialogKey = "APP_SHOW_UPGRADE_DIALOG_KEY";

	private AppPreferences() {}

	/**
	 * The instance exists from class load but has no store until init is called on it.
	 */
	private static AppPreferences instance = new AppPreferences();

	public static AppPreferences getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Install time is written only while it is still 0, so the first start keeps its
		// timestamp across all later ones.
		if(prefs.getLong(installTimeKey, 0) == 0) {//not saved install time yet
			putLong(installTimeKey, Calendar.getInstance().getTimeInMillis());
		}
	}

	/**
	 * Each put helper opens its own editor for one key, so several calls are separate edits rather
	 * than one grouped change.
	 */
	private void putInt(String key, int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	private void putLong(String key, long value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.apply();
	}

	private void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	private void putString(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.apply();
	}

	/**
	 * 返回Rate Us对话框是否已经显示过一次或以上
	 */
	public boolean isRateUsShowed() {
		// Stored as a count rather than a flag, so 0 or absent gives false and any increment makes
		// it true.
		return prefs.getInt(rateUsShowedKey, 0) > 0;
	}

	public void incrementRateUsShowed() {
		incrementInt(rateUsShowedKey);
	}

	/**
	 * An absent key reads as 0, so the first call stores 1.
	 */
	private void incrementInt(String key) {
		putInt(key, prefs.getInt(key, 0) + 1);
	}

	public int getLaunchCount(){
		return prefs.getInt(launchKey,0);
	}

	/**
	 * Same read-then-store step as incrementInt; three calls from a fresh install leave 3.
	 */
	public void recordLaunch() {
		int launchCount = prefs.getInt(launchKey, 0);
		putInt(launchKey, launchCount + 1);
	}

	/**
	 * init writes this on first start, so after init it is non-zero.
	 */
	public long getInstallTime() {
		return prefs.getLong(installTimeKey, 0);
	}

	public String getUmengDeviceToken() {
		return prefs.getString(umengDeviceTokenKey, null);
	}

	public void setUmengDeviceToken(String deviceToken) {
		putString(umengDeviceTokenKey, deviceToken);
	}

	/**
	 * Each badge time is wall-clock milliseconds at the call, and its getter returns 0 when it was
	 * never saved.
	 */
	public void saveWallBadgeShowTime() {
		putLong(wallBadgeShowTimeKey, Calendar.getInstance().getTimeInMillis());
	}

	public long getWallBadgeShowTime() {
		return prefs.getLong(wallBadgeShowTimeKey, 0);
	}

	public void saveSpecialBadgeShowTime() {
		putLong(specialBadgeShowTimeKey, Calendar.getInstance().getTimeInMillis());
	}

	public long getSpecialBadgeShowTime() {
		return prefs.getLong(specialBadgeShowTimeKey, 0);
	}

	public void saveGamesBadgeShowTime() {
		putLong(gamesBadgeShowTimeKey, Calendar.getInstance().getTimeInMillis());
	}

	public long getGamesBadgeShowTime() {
		return prefs.getLong(gamesBadgeShowTimeKey, 0);
	}

	public void setOfferBonusGot(String offerBonusId) {
		putString(offerBonusGotKey, offerBonusId);
	}

	public String getOfferBonusGot() {
		return prefs.getString(offerBonusGotKey, null);
	}

	public void clearOfferBonusGot() {
		// Storing null through the editor removes the key, so getOfferBonusGot returns its null
		// default afterwards.
		putString(offerBonusGotKey, null);
	}

    public String getAppFlyerMediaType() {
        // Yields "" both before init and when nothing was stored.
        return prefs == null ? "" : prefs.getString("app_flyer_media_type", "");
    }

    public void setAppFlyerMediaType(String mediaType) {
        prefs.edit().putString("app_flyer_media_type", mediaType).apply();
    }

	public void setMoneyUser(boolean moneyUser) {
		prefs.edit().putBoolean("KEY_IS_MONEY_USER", moneyUser).apply();
	}

	public boolean isMoneyUser() {
		return prefs.getBoolean("KEY_IS_MONEY_USER", false);
	}

	public void setShowRedeem(boolean isShow) {
		putBoolean("KEY_IS_SHOW_REDEEEM", isShow);
	}

	public boolean isPlayingMusic() {
		// Reads SettingPreferences' static store, which has its own init.
		return SettingPreferences.isPlayingMusic();
	}

	/**
	 * 保存升级对话框信息
	 */
	public final void saveUpgradeDialogInfo(LevelUpInfo levelUp) {
		// A null level-up or a Gson failure stores an empty string, which getUpgradeDialogInfo
		// treats as no saved info.
		String levelUpJson = "";
		try {
			if (levelUp != null) {
				levelUpJson = new Gson().toJson(levelUp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		prefs.edit().putString(upgradeDialogKey, levelUpJson).apply();
	}

	public final LevelUpInfo getUpgradeDialogInfo() {
		LevelUpInfo levelUp = null;
		// A missing or empty value skips Gson and returns null, and JSON that fails to parse also
		// ends in null after the stack trace.
		String levelUpJson = prefs.getString(upgradeDialogKey, "");
		if (!TextUtils.isEmpty(levelUpJson)) {
			try {
				levelUp = new Gson().fromJson(levelUpJson, LevelUpInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return levelUp;
	}

	public void markGuideShown(GuideKey guideKey) {
		// Marking stores false under the enum constant's name, and isGuideShown defaults to true.
		// It therefore returns true for a guide never marked and false once markGuideShown has run
		// for it.
		prefs.edit().putBoolean(guideKey.name(), false).apply();
	}

	public boolean isGuideShown(GuideKey guideKey) {
		return prefs.getBoolean(guideKey.name(), true);
	}

	public String getGoogleAdvertiseId() {
		return prefs.getString("KEY_GOOGLE_PLAY_ADVERTISE_ID", "");
	}

	public void setGoogleAdvertiseId(String advertiseId) {
		putString("KEY_GOOGLE_PLAY_ADVERTISE_ID", advertiseId);
	}

	public void saveNewUserTime() {
		// Stored as a decimal string of epoch milliseconds, so an unset value reads back as "".
		final String currentTimeMillis = String.valueOf(System.currentTimeMillis());
		prefs.edit().putString("KEY_WHTERE_GENERATE_NEW_USER", currentTimeMillis).apply();
	}

	public String getNewUserTime() {
		return prefs.getString("KEY_WHTERE_GENERATE_NEW_USER", "");
	}

	/**
	 * The constant names are the stored keys, so renaming one drops its saved state.
	 */
	public enum GuideKey {
		FIRST_GUIDE_KEY, SECOND_GUIDE_KEY, THIRD_GUIDE_KEY
	}
}
