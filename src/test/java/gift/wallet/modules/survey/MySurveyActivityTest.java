/*
 * Drives MySurveyActivity and BaseSurveyActivity against a local survey server stub on port 18303,
 * with the user id fixed to u1 in UserDataStore. The cases cover a Pollfish survey offered before
 * the screen opens, TapResearch surveys opened through an ACTION_VIEW intent, a toast when neither
 * has any, and the TapResearch tile. Each test stores its controller in screen so tearDown can
 * destroy it, stop and clear the shared RequestQueue, and stop the server, keeping later tests
 * from hearing this one's callbacks.
 */
package gift.wallet.modules.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;
import com.fenlania.internal.request.RequestQueue;
import com.pollfish.Pollfish;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gift.wallet.StandInGame;
import gift.wallet.modules.preferences.UserDataStore;
import standin.SurveyServerStub;

/** Pollfish first; without its survey, TapResearch's through the survey SDK, else a toast. */
@RunWith(RobolectricTestRunner.class)
public class MySurveyActivityTest {
    /**
     * Constructed once per test instance with this token string. Only the TapResearch tests start
     * it.
     */
    private final SurveyServerStub server = new SurveyServerStub("YOUR_TAPRESEARCH_API_TOKEN");
    /**
     * Every test must set this, because tearDown calls destroy on it unconditionally.
     */
    private ActivityController<?> screen;

    /** The screen is destroyed as it would be once left, so it hears no later test's surveys. */
    @After
    public void tearDown() {
        screen.destroy();
        RequestQueue.getInstance().stopScheduler();
        RequestQueue.getInstance().clearQueue();
        server.stop();
    }

    private static void signIn() {
        // A bare FullyUserInfo with only userId set. u1 is the id the stub's surveys are keyed by,
        // and the one the survey URL must carry.
        FullyUserInfo user = new FullyUserInfo();
        user.userId = "u1";
        UserDataStore.getInstance().setUserInfo(user);
    }

    @Test
    public void aPollfishSurveyOpensFirstAndItsEndClosesTheScreen() {
        signIn();
        // Queued before setup so Pollfish has a survey ready when the screen asks. No progress
        // dialog stays up and no toast appears.
        Pollfish.offerNextTestSurvey();
        ActivityController<MySurveyActivity> controller = Robolectric.buildActivity(MySurveyActivity.class).setup();
        screen = controller;
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Completing the survey finishes the screen at once, with no looper idling needed.
        Pollfish.completeTestSurvey();
        assertTrue(controller.get().isFinishing());
    }

    private static Intent opened() throws InterruptedException {
        // Waits for the first started activity and then consumes it. Every survey wall here opens
        // as an ACTION_VIEW intent.
        StandInGame.loopUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        return opened;
    }

    @Test
    public void withoutPollfishTheTapResearchSurveysOpenOnTheFirstOpenAndTheWayBackEndsTheScreen() throws Exception {
        server.start(18303);
        // Two surveys for u1, so TapResearch answers with something to show.
        server.setSurveys("u1", 2);
        signIn();

        // Pollfish has none at once; the screen waits for TapResearch's answer, then opens its surveys
        ActivityController<MySurveyActivity> controller = Robolectric.buildActivity(MySurveyActivity.class).setup();
        screen = controller;
        Intent opened = opened();
        assertTrue(opened.getDataString(), opened.getDataString().endsWith("survey_wall?user_identifier=u1"));
        assertNull(ShadowToast.getTextOfLatestToast());

        // Pause then resume stands for coming back from the opened surveys. The screen then
        // finishes and starts nothing else.
        controller.pause().resume();
        StandInGame.loopUntil(() -> controller.get().isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withNoSurveyAnywhereTheScreenSaysSoOnceTapResearchHasAnswered() throws Exception {
        server.start(18303);
        signIn();
        screen = Robolectric.buildActivity(MySurveyActivity.class).setup();
        StandInGame.loopUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No surveys are available right now.", ShadowToast.getTextOfLatestToast());
        // The stub's route log shows a device_players request, so the toast followed a query to
        // the server rather than Pollfish's empty answer alone.
        assertTrue(server.routes().contains("device_players"));
    }

    @Test
    public void theTapResearchTileOpensTheSurveysThenEndsOnTheWayBack() throws Exception {
        server.start(18303);
        server.setSurveys("u1", 1);
        signIn();
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), BaseSurveyActivity.class).putExtra("survey_type", "TapResearch");
        ActivityController<BaseSurveyActivity> controller = Robolectric.buildActivity(BaseSurveyActivity.class, tile).setup();
        screen = controller;
        opened();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Unlike MySurveyActivity, the tile screen is already finishing right after resume,
        // without any waiting loop.
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
