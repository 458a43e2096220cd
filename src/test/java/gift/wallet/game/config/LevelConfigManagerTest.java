/*
 * Checks how LevelConfigManager turns a number into a level and decides canPlay, using the level
 * ranges in the remote config loaded from the remote_config.json test resource. The config is
 * saved into UserDataStore before the manager is consulted, and every asserted value depends on
 * the ranges in that file.
 */
package gift.wallet.game.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brimevia.gameservice.service.user.pojo.RemoteConfig;
import com.brimevia.gameservice.service.user.response.UserConfigResponse;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;

import gift.wallet.modules.preferences.UserDataStore;

/** Map levels from the level ranges of the game server stand-in's remote config. */
@RunWith(RobolectricTestRunner.class)
public class LevelConfigManagerTest {

    @Test
    public void levelRulesFollowTheRemoteConfig() {
        UserConfigResponse config = new UserConfigResponse();
        config.remoteConfig = new Gson().fromJson(new InputStreamReader(
                getClass().getResourceAsStream("/standin/remote_config.json")), RemoteConfig.class);
        UserDataStore.getInstance().save(config);

        LevelConfigManager levels = LevelConfigManager.getInstance();
        // Values 4 and 5 sit on either side of the first range boundary. The value 0, below every
        // range, still maps to level 1 rather than to zero or an error.
        assertEquals(1, levels.getLevelByFilter(4));
        assertEquals(2, levels.getLevelByFilter(5));
        assertEquals(6, levels.getLevelByFilter(30));
        assertEquals(1, levels.getLevelByFilter(0));
        assertTrue(levels.canPlay(2, 5));
        assertFalse(levels.canPlay(3, 9));
        assertFalse(levels.canPlay(7, 100));
    }
}
