/*
 * Covers dialogs hosted on a bare Activity: the rate-us flow for four and five stars, RewardDialog
 * with and without its ad, the TipsDialog text, and the cool-down fragment in LuckySpinActivity
 * against the game server stub. Time moves only when run idles the main looper for a set span, so
 * delayed steps in the dialogs happen at known points. The rate helper shows the dialog, taps a
 * star then the fifth star, and returns whichever dialog replaced it.
 */
package gift.wallet.views.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.brimevia.gameservice.service.game.pojo.GameConfig;
import com.brimevia.gameservice.service.game.pojo.GameItem;
import com.evsavel.adslibrary.NativeAdsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import gift.wallet.R;
import gift.wallet.StandInGame;
import gift.wallet.game.controller.GameController;
import gift.wallet.game.view.LuckySpinActivity;
import gift.wallet.modules.preferences.UserDataStore;
import standin.GameServerStub;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * A fresh, resumed activity built before each test hosts every dialog.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void run(long ms) {
        // Advances the main looper clock by ms and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Dialog rate(int starId) {
        Dialog rateUs = DialogManager.getInstance().show(activity, DialogManager.DialogType.NewRateUsDialog);
        rateUs.findViewById(starId).performClick();
        // a second tap is ignored once the user has rated
        rateUs.findViewById(R.id.new_rate_us_dialog_star_5_iv).performClick();
        // 300 ms is enough for the rating dialog to close and its follow-up to appear. The rating
        // dialog must be gone, and the latest dialog is returned.
        run(300);
        assertFalse(rateUs.isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void fourStarsAskHowToImproveFiveStarsThankTheUser() {
        // Four stars lead to the improvement dialog, whose later button just closes it.
        Dialog improve = rate(R.id.new_rate_us_dialog_star_4_iv);
        assertTrue(improve instanceof RateUsImproveDialog);
        assertTrue(improve.isShowing());
        improve.findViewById(R.id.dialog_rate_us_improve_later).performClick();
        assertFalse(improve.isShowing());

        Dialog thanks = rate(R.id.new_rate_us_dialog_star_5_iv);
        assertTrue(thanks instanceof RateUsRecognitionDialog);
        assertTrue(thanks.isShowing());
        thanks.findViewById(R.id.dialog_rate_us_recognition_rate).performClick();
        assertFalse(thanks.isShowing());
        // The recognition dialog's rate button opens the store page for this app's own package.
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }

    // the games turn the ad off: the dialog closes by itself after the coins and shows no ad
    @Test
    public void aRewardWithAdsOffClosesWithoutAnAd() {
        RewardDialog reward = new RewardDialog(activity);
        // With the ad off, the dialog closes by itself within 3.5 s and stays the latest dialog,
        // so no ShowAdDialog was opened after it.
        reward.setAdEnabled(false);
        reward.setCoinsName("Slots");
        reward.show();
        reward.showLoading();
        reward.playRewardAfterDelay();
        run(3500);
        assertFalse(reward.isShowing());
        assertSame(reward, ShadowDialog.getLatestDialog());

        // The default dialog, given the same 3.5 s, hands on to a ShowAdDialog.
        RewardDialog withAd = new RewardDialog(activity);
        withAd.show();
        withAd.playRewardAfterDelay();
        run(3500);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShowAdDialog);
    }

    @Test
    public void tipsDialogSaysThatNoChancesAreLeft() {
        TipsDialog tips = new TipsDialog(activity);
        tips.show();
        assertEquals(activity.getString(R.string.cool_down_tips),
                ((TextView) tips.findViewById(R.id.cool_down_title_tv)).getText().toString());
    }

    // an hour's ad wait is not over at 1:00:01; closed by back, the dialog no longer hears the ads
    @Test
    public void theGameCoolDownWaitsPastTheHourAndBackLetsTheAdsManagerGo() throws Exception {
        StandInGame.pauseFrames();
        GameServerStub server = new GameServerStub();
        server.start(GameServerStub.PORT);
        try {
            StandInGame.signIn();
            GameConfig games = StandInGame.loadGames();
            GameItem item = games.luckySpinGrowth.gameItem;
            // A remaining cool-down is saved into the game config before LuckySpinActivity is
            // built, so the screen opens with it.
            item.coolDownRemainTime = 60000;
            UserDataStore.getInstance().saveGameConfig(games);
            LuckySpinActivity spin = Robolectric.buildActivity(LuckySpinActivity.class).setup().get();
            // a spin's answer starts the wait for the next ad
            item.adWaitingRemainTime = 3602500;
            ((GameController) ReflectionHelpers.getField(spin, "gameManager")).startAdTimer(item);
            StandInGame.press(spin, R.id.spin_button);
            CoolDownGameFragment coolDown = (CoolDownGameFragment) spin.getSupportFragmentManager().findFragmentByTag("game");
            StandInGame.run(1000);
            assertTrue(coolDown.isAdded());
            assertEquals("Next in 1:00:01", ((TextView) coolDown.getView().findViewById(R.id.dialog_cool_down_count_down)).getText().toString());
            // The press must not leave a reward pending while the cool-down shows.
            assertFalse(spin.hasPendingReward);

            // The manager's private listener list is read by reflection. The fragment is in it
            // while added, and must be gone once back closes its dialog.
            List<?> listeners = ReflectionHelpers.getField(NativeAdsManager.getInstance(), "listeners");
            assertTrue(listeners.contains(coolDown));
            coolDown.getDialog().onBackPressed();
            run(100);
            assertFalse(coolDown.isAdded());
            assertFalse(listeners.contains(coolDown));
        } finally {
            // Stopping in finally means a failed assertion does not leave the server's port bound.
            server.stop();
        }
    }
}
