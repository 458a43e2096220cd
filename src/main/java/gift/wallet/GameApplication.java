/*
 * Application subclass that keeps a static reference to itself. In onCreate it sets up the game
 * service, preference stores, theme, activity tracking, API client, chest notifications, push and
 * the balance name map, then asks IdLoader for the advertising id. The id arrives through a
 * callback, so getAdId returns null until it has loaded and stays null if loading fails.
 * onTrimMemory records one launch each time the app's UI is hidden.
 */
package gift.wallet;

import android.app.Application;
import android.content.pm.PackageManager;

import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.service.user.pojo.AppInitParam;
import com.evsavel.giftcommon.identity.IdListener;
import com.evsavel.giftcommon.identity.IdLoader;

import gift.wallet.modules.audio.ActivityTracker;
import gift.wallet.modules.config.ThemeManager;
import gift.wallet.modules.ifunapi.IfunApiClient;
import gift.wallet.modules.preferences.AppPreferences;
import gift.wallet.modules.preferences.SettingPreferences;
import gift.wallet.modules.preferences.SurprisePreferences;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.modules.push.PushManager;
import gift.wallet.modules.widgets.ChestNotificationScheduler;
import gift.wallet.util.BalanceMapper;

public class GameApplication extends Application {

    /**
     * Set in onCreate; getInstance returns null before the application object has been created.
     */
    private static GameApplication instance;
    /** The chosen map level; 1 until the map sets one. */
    private int gameLevel = 1;
    /**
     * Written only by IdLoader's callback; null until the id loads.
     */
    private String adId;

    public static GameApplication getInstance() {
        return instance;
    }

    public int getGameLevel() {
        return gameLevel;
    }

    public void setGameLevel(int gameLevel) {
        this.gameLevel = gameLevel;
    }

    public String getAdId() {
        return adId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any module starts, so a module that calls getInstance during its own
        // init gets this object.
        instance = this;
        // The service gets the server address and client name from resources, plus the version
        // name, which is empty when the package lookup fails.
        ServiceFactory.initialize(new AppInitParam(this, getString(R.string.game_server_address),
                getString(R.string.client_name), getVersionName()));
        AppPreferences.getInstance().init(this);
        SettingPreferences.init(this);
        SurprisePreferences.getInstance().init(this);
        UserDataStore.getInstance().init(this);
        // init returns the manager, so the theme is set as soon as the manager is ready.
        ThemeManager.getInstance().init(this).setTheme("ice");
        // From here on, every activity the app creates reports its lifecycle to ActivityTracker.
        registerActivityLifecycleCallbacks(new ActivityTracker());
        IfunApiClient.getInstance().init(this);
        ChestNotificationScheduler.init(this);
        PushManager.getInstance().init(this);
        BalanceMapper.getInstance().init(this);
        IdLoader.getInstance().load(this, new IdListener() {
            @Override
            public void onError() {
            }

            @Override
            public void onLoaded(String id) {
                adId = id;
                // The id is also written to AppPreferences, which outlives this process.
                AppPreferences.getInstance().setGoogleAdvertiseId(id);
            }
        });
    }

    /**
     * A launch is recorded once the app is left, so that the first launch of an install counts
     * none while it runs (its home offers the referral code).
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI leaves the screen, so each time
        // the user leaves the app counts once; other trim levels are ignored.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            AppPreferences.getInstance().recordLaunch();
        }
    }

    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
