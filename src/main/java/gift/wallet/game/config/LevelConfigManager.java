/*
 * Answers level questions from the availableGameList in the remote config held by UserDataStore:
 * which game level a user level maps to, whether a level is playable for a user, and the config
 * entry for a level. The single instance is created eagerly, and each method reads the list
 * afresh, so a newly stored config takes effect on the next call.
 */
package gift.wallet.game.config;

import com.brimevia.gameservice.service.user.pojo.AvailableGameConfig;

import gift.wallet.modules.preferences.UserDataStore;

import java.util.Iterator;
import java.util.List;

public class LevelConfigManager {

    private static LevelConfigManager instance;

    private LevelConfigManager() {
    }

    static {
        // Created in the static initializer, so getInstance never returns null and needs no
        // locking.
        instance = new LevelConfigManager();
    }

    public static LevelConfigManager getInstance() {
        return instance;
    }

    /**
     * Returns the gameLevel of the first config whose filter accepts userLevel, so list order
     * decides when several match. Falls back to 1 when none match or the list is null.
     */
    public int getLevelByFilter(int userLevel) {
        List<AvailableGameConfig> configList = UserDataStore.getInstance()
                .getRemoteConfig().uiParamsConfig.availableGameList;
        if (configList != null) {
            for (AvailableGameConfig config : configList) {
                if (config.filterLevel(userLevel)) {
                    return config.gameLevel;
                }
            }
        }
        return 1;
    }

    /**
     * A level with no config entry is never playable; otherwise the entry decides through
     * isCanPlay.
     */
    public boolean canPlay(int level, int userLevel) {
        AvailableGameConfig gameConfig = findConfig(level);
        if (gameConfig != null) {
            return gameConfig.isCanPlay(userLevel);
        }
        return false;
    }

    /**
     * Returns the first entry whose gameLevel equals level, or null when none matches or the list
     * is null.
     */
    public AvailableGameConfig findConfig(int level) {
        List<AvailableGameConfig> configList = UserDataStore.getInstance()
                .getRemoteConfig().uiParamsConfig.availableGameList;
        if (configList != null) {
            for (AvailableGameConfig config : configList) {
                if (config.gameLevel == level) {
                    return config;
                }
            }
        }
        return null;
    }
}
