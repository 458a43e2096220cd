package gift.wallet;

import android.app.Application;
import android.content.pm.PackageManager;

import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.service.user.pojo.AppInitParam;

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
    }

    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
