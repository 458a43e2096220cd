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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import gift.wallet.R;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Dialog rate(int starId) {
        Dialog rateUs = DialogManager.getInstance().show(activity, DialogManager.DialogType.NewRateUsDialog);
        rateUs.findViewById(starId).performClick();
        // a second tap is ignored once the user has rated
        rateUs.findViewById(R.id.new_rate_us_dialog_star_5_iv).performClick();
        run(300);
        assertFalse(rateUs.isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void fourStarsAskHowToImproveFiveStarsThankTheUser() {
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
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }

    // the games turn the ad off: the dialog closes by itself after the coins and shows no ad
    @Test
    public void aRewardWithAdsOffClosesWithoutAnAd() {
        RewardDialog reward = new RewardDialog(activity);
        reward.setAdEnabled(false);
        reward.setCoinsName("Slots");
        reward.show();
        reward.showLoading();
        reward.playRewardAfterDelay();
        run(3500);
        assertFalse(reward.isShowing());
        assertSame(reward, ShadowDialog.getLatestDialog());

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
}
