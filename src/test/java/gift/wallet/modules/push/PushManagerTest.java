/*
 * Drives the push path against a local game server stub in three steps. First, an offer message
 * received with no screen open must become a notification whose tap opens LoadingActivity. Second,
 * the first SpecialActivity must upload the push registration id as the user's device token.
 * Third, the same message received while a screen runs must show a RewardDialog, sync the coins
 * the server holds, and then launch the interstitial. The EventBus default instance is cleared
 * before the test and the server is stopped after it. The notification step comes first because it
 * needs no activity built yet.
 */
package gift.wallet.modules.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.evsavel.adslibrary.interstitial.InterstitialManager;
import com.evsavel.adslibrary.placement.Placement;
import com.evsavel.adslibrary.placement.PlacementGroup;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

import gift.wallet.StandInGame;
import gift.wallet.activities.LoadingActivity;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.modules.special.SpecialActivity;
import gift.wallet.modules.widgets.ChestNotificationScheduler;
import gift.wallet.views.dialogs.RewardDialog;
import standin.GameServerStub;

/** Push as GameApplication starts it: the device token, and an offer wall's reward pushed by its server. */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {
    /**
     * Payload passed to receiveTestMessage twice. Its alert text is what the notification must
     * show, and its balance change of 50 matches the coins added on the server before the second
     * delivery.
     */
    private static final String OFFER = "{\"type\":\"Special Task\",\"alert\":\"Your offer paid 50 coins\","
            + "\"balance\":{\"change\":50}}";
    /**
     * One stub per test instance. It is started inside the test and stopped in stopServer whether
     * the test passes or fails.
     */
    private final GameServerStub server = new GameServerStub();

    /** A new app process: no screen of an earlier test hears its events. */
    @Before
    public void freshEventBus() {
        // Nulling the static default instance makes the next EventBus.getDefault() build a new
        // bus, so subscribers registered by screens of earlier tests in the same JVM no longer
        // receive events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theTokenIsUploadedAndAnOfferPushIsANotificationOrInTheAppTheRewardThenAnInterstitial() throws Exception {
        server.start(GameServerStub.PORT);
        Application app = RuntimeEnvironment.getApplication();
        String userId = StandInGame.signIn().user.userId;
        PushAgent push = PushAgent.getInstance(app);

        // with no screen open, the push is a notification that opens the app
        push.receiveTestMessage(OFFER);
        // Idling the main looper runs the handler work the push receipt posted.
        // StandInGame.fireAlarms is then called before the notification is looked up under
        // UPUSH_NOTIFICATION_ID.
        shadowOf(Looper.getMainLooper()).idle();
        StandInGame.fireAlarms();
        Notification notice = shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(ChestNotificationScheduler.UPUSH_NOTIFICATION_ID);
        assertEquals("Your offer paid 50 coins", shadowOf(notice).getContentText().toString());
        // The saved intent behind the content intent is the one a tap would start, and it must
        // name LoadingActivity.
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(LoadingActivity.class.getName(), tap.getComponent().getClassName());

        // the first wallet screen, after the sign-in, uploads the device token
        Placement admob = new Placement();
        admob.network = "ADMOB";
        admob.placementId = "admob_reward";
        admob.active = true;
        // Clearing the singleton forces a fresh InterstitialManager that holds only the active
        // ADMOB placement, so the later show and close events are logged under ADMOB.
        ReflectionHelpers.setStaticField(InterstitialManager.class, "instance", null);
        InterstitialManager.getInstance().setup(app, new PlacementGroup(true, Collections.singletonList(admob))).load();
        Robolectric.buildActivity(SpecialActivity.class).setup();
        // The upload happens asynchronously, so the loop runs until the server's stored device
        // token equals the agent's registration id.
        StandInGame.loopUntil(() -> push.getRegistrationId().equals(server.user(userId).deviceToken));

        // in the running app: the reward dialog and the coins the wall's server paid, then the interstitial
        server.user(userId).coins += 50;
        push.receiveTestMessage(OFFER);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RewardDialog);
        StandInGame.loopUntil(() -> UserDataStore.getInstance().getCoins() == 50);
        // Eight seconds of main looper time let the delayed interstitial launch run. The started
        // activity is then built and taken through its whole lifecycle so both the show and close
        // events get logged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        Intent ad = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(Class.forName(ad.getComponent().getClassName()).asSubclass(Activity.class), ad)
                .setup().pause().stop().destroy();
        assertTrue(StandInGame.logged("ad_reward", "show", "ADMOB"));
        assertTrue(StandInGame.logged("ad_reward", "close", "ADMOB"));
    }
}
