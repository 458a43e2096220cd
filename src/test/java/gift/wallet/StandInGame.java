package gift.wallet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.pojo.GameConfig;
import com.brimevia.gameservice.service.user.UserService;
import com.brimevia.gameservice.service.user.response.UserConfigResponse;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import gift.wallet.modules.preferences.UserDataStore;

/** Drives the app against the game server stand-in on its port, as GameApplication points it. */
public final class StandInGame {

    /** Runs the main looper, where the answers come, until the condition holds. */
    public static void loopUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer in time", done.getAsBoolean());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs a new user in and keeps the answer (user and remote config) as the start-up does. */
    public static UserConfigResponse signIn() throws InterruptedException {
        UserConfigResponse[] answer = new UserConfigResponse[1];
        ServiceFactory.create(UserService.class).signIn(() -> "ad-id", null, r -> answer[0] = r);
        loopUntil(() -> answer[0] != null);
        UserDataStore.getInstance().save(answer[0]);
        return answer[0];
    }

    /** Fetches the chests and the level games of map level 1 and keeps them as the start-up does. */
    public static GameConfig loadGames() throws InterruptedException {
        GameConfig[] answer = new GameConfig[1];
        ServiceFactory.create(GameService.class).submitGameResult(UserDataStore.getInstance().getUserId(), 1,
                Arrays.asList("FreeChest", "LuckyDraw", "LuckySpinGrowth", "SlotsGrowth", "QuickHitGrowth"), r -> answer[0] = r);
        loopUntil(() -> answer[0] != null);
        UserDataStore.getInstance().saveGameConfig(answer[0]);
        return answer[0];
    }
}
