package gift.wallet;

import android.app.Application;
import android.content.pm.PackageManager;

import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.service.user.pojo.AppInitParam;

import gift.wallet.modules.audio.ActivityTracker;
import gift.wallet.modules.config.ThemeManager;
import gift.wallet.modules.ifunapi.IfunApiClient;
import gift.wallet.modules.preferences.AppPreferences;
import gift.wallet.modules.preferences.SettingPreferences;
import gift.wallet.modules.preferences.SurprisePreferences;
import gift.wallet.modules.preferences.UserDataStore;

public class GameApplication extends Application {

    private static GameApplication instance;

    public static GameApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ServiceFactory.initialize(new AppInitParam(this, getString(R.string.game_server_address),
                getString(R.string.client_name), getVersionName()));
        AppPreferences.getInstance().init(this);
        AppPreferences.getInstance().recordLaunch();
        SettingPreferences.init(this);
        SurprisePreferences.getInstance().init(this);
        UserDataStore.getInstance().init(this);
        ThemeManager.getInstance().init(this).setTheme("ice");
        registerActivityLifecycleCallbacks(new ActivityTracker());
        IfunApiClient.getInstance().init(this);
    }

    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
