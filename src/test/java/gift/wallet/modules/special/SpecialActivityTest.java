package gift.wallet.modules.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenvero.videofeed.activity.VideoFeedVerticalActivity;
import com.nativex.monetization.MonetizationManager;
import com.tellevio.offerquest.OfferQuest;
import com.tellevio.offerquest.ui.activity.OfferQuestActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import gift.wallet.R;
import gift.wallet.StandInGame;
import gift.wallet.modules.offerwall.OfferWallManager;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.modules.survey.BaseSurveyActivity;
import gift.wallet.modules.survey.MySurveyActivity;
import me.kiip.sdk.Kiip;
import standin.GameServerStub;
import standin.OfferServerStub;

/** The special offers screen with the tiles the remote config turns on, as home opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SpecialActivityTest {
    private final GameServerStub game = new GameServerStub();
    private final OfferServerStub offers = new OfferServerStub();

    /** A new app process: no screen of an earlier test hears the progress events. */
    @Before
    public void freshEventBus() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @After
    public void stopServers() {
        game.stop();
        offers.stop();
    }

    private static SpecialActivity open() {
        SpecialActivity special = Robolectric.buildActivity(SpecialActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return special;
    }

    private static String started(SpecialActivity special) {
        return shadowOf(special).getNextStartedActivity().getComponent().getClassName();
    }

    private static boolean progressShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof ProgressDialog && dialog.isShowing();
    }

    @Test
    public void tilesOpenTheirWallsOrSayNotReadyTheBannerOpensTheOfferQuestAndKiipRewards() throws Exception {
        game.start(GameServerStub.PORT);
        offers.start(OfferServerStub.PORT);
        StandInGame.signIn();
        MonetizationManager.createNextTestSession();
        SpecialActivity special = open();
        OfferWallManager.getInstance().initOfferWalls(special);
        gift.wallet.modules.offerwall2.OfferWallManager.getInstance().init(special);
        StandInGame.loopUntil(() -> OfferQuest.getInstance().isReady());

        // the banner, then the configured tiles in their order, three a row
        RecyclerView grid = special.findViewById(R.id.special_activity_recycleview);
        assertEquals(8, grid.getAdapter().getItemCount());
        String[] names = {"Supersonic", "Fyber", "NativeX", "TrialPay", "Kiip", "Pollfish", "Tapresearch"};
        for (int i = 0; i < names.length; i++) {
            TextView name = grid.getChildAt(i + 1).findViewById(R.id.tv_survey_name);
            assertEquals(names[i], name.getText().toString());
        }
        assertEquals("Answer a survey and get 20 coins",
                ((TextView) special.findViewById(R.id.special_pullfish_tv)).getText().toString());

        // walls with nothing to show say so, and no progress dialog stays up
        for (String wall : new String[]{"Supersonic", "Fyber", "TrialPay"}) {
            grid.findViewWithTag(wall).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(wall, ShadowToast.getTextOfLatestToast().endsWith("are not ready yet. Please try again later."));
            assertFalse(wall, progressShown());
        }
        // NativeX has a session: the progress dialog shows while it fetches, and closes on no ad
        grid.findViewWithTag("NativeX").performClick();
        assertTrue(progressShown());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progressShown());

        Kiip.rewardNextTestMoment();
        grid.findViewWithTag("Kiip").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Kiip reward", ShadowToast.getTextOfLatestToast());

        grid.findViewWithTag("Pollfish").performClick();
        Intent survey = shadowOf(special).getNextStartedActivity();
        assertEquals(BaseSurveyActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals("Pollfish", survey.getStringExtra("survey_type"));
        special.findViewById(R.id.special_pullfish_tv).performClick();
        assertEquals(MySurveyActivity.class.getName(), started(special));

        grid.getChildAt(0).findViewById(R.id.special_recycle_item_header_iv).performClick();
        assertEquals(OfferQuestActivity.class.getName(), started(special));

        // a banner that the config points at the video feed opens the feed
        UserDataStore.getInstance().getRemoteConfig().uiParamsConfig.mSpecialConfig.mBannerClickAction = "topfarer";
        ((RecyclerView) open().findViewById(R.id.special_activity_recycleview)).getChildAt(0)
                .findViewById(R.id.special_recycle_item_header_iv).performClick();
        assertEquals(VideoFeedVerticalActivity.class.getName(), started(special));
    }
}
