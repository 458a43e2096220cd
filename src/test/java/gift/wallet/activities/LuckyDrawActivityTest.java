/*
 * Exercises the Lucky Draw screen against a GameServerStub: a signed-in user's LuckyDraw config is
 * fetched and stored as the video chest, the screen draws on open, and the coins the server then
 * holds are the reward. Picking a box shows that reward in the chosen slot and the other
 * rewardList values in the remaining slots; then an ad dialog appears and closing it finishes the
 * screen. Time is advanced in fixed virtual steps through run. Other tests cover a missing chest
 * config and a draw that fails until the server is back.
 */
package gift.wallet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.pojo.GameConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import gift.wallet.R;
import gift.wallet.StandInGame;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.views.dialogs.ShowAdDialog;
import standin.GameServerStub;

/** Lucky Draw: the draw on open, the chosen box and the decoys, the ad, the close. */
@RunWith(RobolectricTestRunner.class)
public class LuckyDrawActivityTest {
    private final GameServerStub server = new GameServerStub();

    @After
    public void stopServer() {
        server.stop();
    }

    private static String text(LuckyDrawActivity draw, int id) {
        return ((TextView) draw.findViewById(id)).getText().toString();
    }

    /**
     * Advances only the main looper's virtual clock; no real time passes.
     */
    private static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Keeps the user's Lucky Draw chest as a watched video leaves it. */
    private static GameConfig storeChest(String userId) throws InterruptedException {
        // A one-element array lets the callback lambda hand back its result, since a lambda cannot
        // assign a local variable.
        GameConfig[] config = new GameConfig[1];
        ServiceFactory.create(GameService.class).getGameConfigs(userId, Arrays.asList("LuckyDraw"), c -> config[0] = c);
        StandInGame.loopUntil(() -> config[0] != null);
        // The screen reads its config from what setVideoChest stores; the second test stores null
        // instead to make it close.
        UserDataStore.getInstance().setVideoChest(config[0].videoChest);
        return config[0];
    }

    @Test
    public void theChosenBoxShowsTheDrawnRewardTheOthersTheRestOfTheListThenTheAdClosesTheScreen() throws Exception {
        server.start(GameServerStub.PORT);
        String userId = StandInGame.signIn().user.userId;
        GameConfig[] config = {storeChest(userId)};

        LuckyDrawActivity draw = Robolectric.buildActivity(LuckyDrawActivity.class).setup().get();
        // Local coins becoming positive shows the draw made on open has returned and been saved.
        StandInGame.loopUntil(() -> UserDataStore.getInstance().getCoins() > 0);
        // A fresh user starts with zero coins (the no-config test asserts this), so the server's
        // coin count equals the amount drawn.
        int reward = server.user(userId).coins;
        assertEquals(reward, UserDataStore.getInstance().getCoins());

        draw.findViewById(R.id.four_choose_one_box_2_rl).performClick();
        // 1.8 s of virtual time lets the box reveal finish before the slot texts are read.
        run(1800);
        assertEquals(String.valueOf(reward), text(draw, R.id.four_choose_coins2));
        List<String> decoys = new ArrayList<>(Arrays.asList(text(draw, R.id.four_choose_coins1),
                text(draw, R.id.four_choose_coins3), text(draw, R.id.four_choose_coins4)));
        // rewardList is comma separated; removing the drawn value once leaves the decoys, e.g. a
        // list of 10,20,50,100 with 50 drawn leaves 10,20,100. Only the first matching entry is
        // removed, so a duplicate reward stays among the decoys.
        List<String> rest = new ArrayList<>(Arrays.asList(config[0].videoChest.subGameConfig.rewardList.split(",")));
        rest.remove(String.valueOf(reward));
        // Both lists are sorted because decoy order on screen does not matter, only the set of
        // values.
        Collections.sort(decoys);
        Collections.sort(rest);
        assertEquals(rest, decoys);

        run(1000);
        // After one more second the latest dialog must be the ad dialog.
        ShowAdDialog ad = (ShowAdDialog) ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals(String.valueOf(reward), text(draw, R.id.header_coins_tv));
        // Four seconds of virtual time pass before the close icon is tapped.
        run(4000);
        ad.findViewById(R.id.dialog_show_ad_close_iv).performClick();
        run(100);
        assertTrue(draw.isFinishing());
    }

    @Test
    public void withoutItsConfigTheScreenClosesAndSpendsNoDraw() throws Exception {
        server.start(GameServerStub.PORT);
        String userId = StandInGame.signIn().user.userId;
        // A null chest means the screen has no config to draw with.
        UserDataStore.getInstance().setVideoChest(null);
        LuckyDrawActivity draw = Robolectric.buildActivity(LuckyDrawActivity.class).setup().get();
        // The screen must already be finishing when setup returns.
        assertTrue(draw.isFinishing());
        // Thirty rounds of a real 10 ms sleep plus 10 ms of looper time give any stray request
        // time to reach the server before its coin count is checked.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            run(10);
        }
        assertEquals(0, server.user(userId).coins);
    }

    @Test
    public void aFailedDrawShowsTheErrorAndItsRetryDraws() throws Exception {
        server.start(GameServerStub.PORT);
        String userId = StandInGame.signIn().user.userId;
        storeChest(userId);
        // Stopping the server after the config is stored makes the draw on open fail and bring up
        // an AlertDialog.
        server.stop();
        Robolectric.buildActivity(LuckyDrawActivity.class).setup();
        StandInGame.loopUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // Restarted before the positive button is pressed, so the retried draw succeeds.
        server.start(GameServerStub.PORT);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInGame.loopUntil(() -> UserDataStore.getInstance().getCoins() > 0);
        assertEquals(server.user(userId).coins, UserDataStore.getInstance().getCoins());
    }
}
