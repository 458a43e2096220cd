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
import gift.wallet.modules.survey2.TapResearchSurvey;
import standin.SurveyServerStub;

/** Pollfish first; without its survey, TapResearch's through the survey SDK, else a toast. */
@RunWith(RobolectricTestRunner.class)
public class MySurveyActivityTest {
    private final SurveyServerStub server = new SurveyServerStub("YOUR_TAPRESEARCH_API_TOKEN");

    @After
    public void tearDown() {
        RequestQueue.getInstance().stopScheduler();
        RequestQueue.getInstance().clearQueue();
        server.stop();
    }

    private static void signIn() {
        FullyUserInfo user = new FullyUserInfo();
        user.userId = "u1";
        UserDataStore.getInstance().setUserInfo(user);
    }

    @Test
    public void aPollfishSurveyOpensFirstAndItsEndClosesTheScreen() {
        signIn();
        Pollfish.offerNextTestSurvey();
        ActivityController<MySurveyActivity> controller = Robolectric.buildActivity(MySurveyActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());

        Pollfish.completeTestSurvey();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void withoutPollfishTheTapResearchSurveysOpenOnceKnown() throws Exception {
        server.setSurveys("u1", 2);
        signIn();

        // Pollfish has none, and TapResearch has not answered yet (its server is not up).
        ActivityController<MySurveyActivity> controller = Robolectric.buildActivity(MySurveyActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No surveys are available right now.", ShadowToast.getTextOfLatestToast());

        server.start(18303);
        StandInGame.loopUntil(() -> TapResearchSurvey.getInstance().isAvailable());
        controller.pause().resume();
        StandInGame.loopUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString(), opened.getDataString().endsWith("survey_wall?user_identifier=u1"));
    }
}
