/*
 * Exercises the special offers grid against two local servers, the game stub and the offer stub.
 * After sign-in and offer wall setup it checks the banner plus seven tiles in configured order,
 * and that each wall with offers starts OfferWallActivity with its name. It also covers how the
 * progress dialog opens and closes, the not-ready toast, the empty fetch, the Kiip reward toast,
 * both survey entry points, and where the banner leads for two successive users. The helpers open
 * the screen and settle the main looper, consume the next started activity, and check whether the
 * latest dialog is a showing ProgressDialog.
 */
package gift.wallet.modules.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenvero.videofeed.activity.VideoFeedVerticalActivity;
import com.tellevio.offerquest.OfferQuest;
import com.tellevio.offerquest.ui.activity.OfferQuestActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import gift.wallet.R;
import gift.wallet.StandInGame;
import gift.wallet.modules.offerwall.OfferWallManager;
import gift.wallet.modules.survey.BaseSurveyActivity;
import gift.wallet.modules.survey.MySurveyActivity;
import me.kiip.sdk.Kiip;
import standin.GameServerStub;
import standin.OfferServerStub;
import standin.OfferWallActivity;

/** The special offers screen with the tiles the remote config turns on, as home opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SpecialActivityTest {
    /**
     * Both stubs are started inside the test on their fixed ports, and stopServers stops them
     * afterwards.
     */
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

    private static ActivityController<SpecialActivity> open() {
        // setup takes the activity through create, start and resume. Idling afterwards runs work
        // those callbacks posted, so the grid is filled before the caller reads it.
        ActivityController<SpecialActivity> special = Robolectric.buildActivity(SpecialActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return special;
    }

    private static String started(SpecialActivity special) {
        // Consumes the next started intent and returns its class name, so consecutive calls see
        // successive launches.
        return shadowOf(special).getNextStartedActivity().getComponent().getClassName();
    }

    private static boolean progressShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // True only when the latest dialog is a ProgressDialog still on screen. A dismissed one,
        // or any other dialog type, counts as not shown.
        return dialog instanceof ProgressDialog && dialog.isShowing();
    }

    @Test
    public void tilesOpenTheirWallsOrSayNotReadyTheBannerOpensTheOfferQuestAndKiipRewards() throws Exception {
        game.start(GameServerStub.PORT);
        offers.start(OfferServerStub.PORT);
        StandInGame.signIn();
        ActivityController<SpecialActivity> screen = open();
        SpecialActivity special = screen.get();
        OfferWallManager.getInstance().initOfferWalls(special);
        gift.wallet.modules.offerquest.OfferWallManager.getInstance().init(special);
        // The offerquest OfferWallManager shares a simple name with the imported one, so it is
        // written out in full. The loop waits until OfferQuest reports ready before any tile or
        // the banner is used.
        StandInGame.loopUntil(() -> OfferQuest.getInstance().isReady());

        // the banner, then the configured tiles in their order, three a row
        RecyclerView grid = special.findViewById(R.id.special_activity_recycleview);
        // Eight items: position 0 is the banner header, so tile i sits at child i + 1 for the
        // seven names below.
        assertEquals(8, grid.getAdapter().getItemCount());
        String[] names = {"Supersonic", "Fyber", "NativeX", "TrialPay", "Kiip", "Pollfish", "Tapresearch"};
        for (int i = 0; i < names.length; i++) {
            TextView name = grid.getChildAt(i + 1).findViewById(R.id.tv_survey_name);
            assertEquals(names[i], name.getText().toString());
        }
        // The survey line above the grid carries the reward text checked here, and later opens
        // MySurveyActivity when tapped.
        assertEquals("Answer a survey and get 20 coins",
                ((TextView) special.findViewById(R.id.special_pullfish_tv)).getText().toString());

        // each wall with offers opens its screen; the progress dialog closes as the wall opens, or
        // on the way back from Fyber's, which tells nothing
        for (String wall : new String[]{"Supersonic", "Fyber", "NativeX", "TrialPay"}) {
            // Tiles are found by tag, and each tag equals the wall name that must come back as the
            // wall extra.
            grid.findViewWithTag(wall).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(special).getNextStartedActivity();
            assertEquals(OfferWallActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(wall, opened.getStringExtra("wall"));
            // For Fyber the dialog is still up after the wall starts. Pausing and resuming the
            // screen, as returning from the wall would, is what closes it.
            if (wall.equals("Fyber")) {
                assertTrue(progressShown());
                screen.pause().resume();
            }
            assertFalse(wall, progressShown());
        }
        // a wall with nothing says so; NativeX's fetch that finds nothing closes the progress dialog
        OfferWallActivity.emptyNextTestRequest("Fyber");
        OfferWallManager.getInstance().initOfferWalls(special);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewWithTag("Fyber").performClick();
        assertEquals("Offers are not ready yet. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertFalse(progressShown());
        // NativeX is tapped without a refetch. The dialog shows while its fetch runs, and idling
        // delivers the empty result, which closes the dialog and starts no activity.
        OfferWallActivity.emptyNextTestRequest("NativeX");
        grid.findViewWithTag("NativeX").performClick();
        assertTrue(progressShown());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progressShown());
        assertNull(shadowOf(special).getNextStartedActivity());

        // Arms one rewarded moment, so the tap produces the Kiip reward toast once the looper
        // runs.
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

        // Child 0 is the banner, and for this user its header image opens OfferQuestActivity.
        grid.getChildAt(0).findViewById(R.id.special_recycle_item_header_iv).performClick();
        assertEquals(OfferQuestActivity.class.getName(), started(special));

        // the next new user's banner leads to the video feed
        StandInGame.signIn();
        ((RecyclerView) open().get().findViewById(R.id.special_activity_recycleview)).getChildAt(0)
                .findViewById(R.id.special_recycle_item_header_iv).performClick();
        assertEquals(VideoFeedVerticalActivity.class.getName(), started(special));
    }
}
