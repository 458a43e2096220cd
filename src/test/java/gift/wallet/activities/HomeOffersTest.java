/*
 * Robolectric tests of the home screen's ads, app wall and free-chest reminders, each run against
 * a game server stub that is stopped after every test. openHome builds the state home needs before
 * it is created: a signed-in user, loaded game configs, an ad initializer fed from the stored
 * remote config, and a guide already marked as shown. The tests then advance the main looper by
 * fixed amounts so that work posted during startup can run. Results are read through Robolectric
 * shadows: log lines, started intents, dialogs and posted notifications.
 */
package gift.wallet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.applovin.d.q;
import com.brimevia.gameservice.service.game.pojo.FreeChest;
import com.evsavel.adslibrary.NativeAdsManager;
import com.evsavel.adslibrary.init.AdInitializer;
import com.mobvista.msdk.shell.MVActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import gift.wallet.R;
import gift.wallet.StandInGame;
import gift.wallet.modules.preferences.AppPreferences;
import gift.wallet.modules.preferences.SettingPreferences;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.modules.widgets.ChestNotificationScheduler;
import gift.wallet.views.dialogs.TipsDialog;
import standin.GameServerStub;

/** The home screen's ads, app wall and chest reminders, after a start as StartupManager makes it. */
@RunWith(RobolectricTestRunner.class)
public class HomeOffersTest {
    /**
     * JUnit 4 creates a new test-class instance for each test method, so every test gets its own
     * stub object, started on the same fixed port.
     */
    private final GameServerStub server = new GameServerStub();

    @After
    public void stopServer() {
        // Stopping after every test frees GameServerStub.PORT for the next test's start call.
        server.stop();
    }

    /** Signs in, loads the game configs and the ads, and opens home past its guide. */
    private ActivityController<MainActivity> openHome() throws Exception {
        // The stub is started first because the sign-in and game loads that follow are answered by
        // it.
        server.start(GameServerStub.PORT);
        StandInGame.signIn();
        StandInGame.loadGames();
        // Clearing the singleton's static field means the next init builds a new manager from this
        // test's configs, instead of reusing one that an earlier test in the same run may have
        // left behind.
        ReflectionHelpers.setStaticField(NativeAdsManager.class, "instance", null);
        // The native ad configs are read from the remote config held by UserDataStore, so this
        // call has to come after the sign-in and game loads.
        AdInitializer.init(RuntimeEnvironment.getApplication(), UserDataStore.getInstance().getRemoteConfig().nativeAdsConfigs);
        // With the second guide marked as shown, home opens without its guide, which would
        // otherwise sit in front of the views these tests click.
        AppPreferences.getInstance().markGuideShown(AppPreferences.GuideKey.SECOND_GUIDE_KEY);
        // setup() runs create, start, postCreate, resume and visible, so the returned controller
        // holds a home that is already resumed and on screen.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void surpriseShowsAReadyPlayableAdBeforeAVideoAndTheAppWallOpens() throws Exception {
        q.fillNextTestRequest();
        MainActivity home = openHome().get();
        // One second of fake time on the main looper lets the work that home posted during startup
        // run before the taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        home.findViewById(R.id.main_side_surprise_iv).performClick();
        // Exactly one "Interstitial Displayed" log under this tag shows that a single tap
        // displayed the ready playable ad once, not zero or two times.
        assertEquals(1, ShadowLog.getLogsForTag("Applovin playableAd").stream()
                .filter(log -> log.msg.equals("Interstitial Displayed")).count());
        // No started activity means the tap did not go on to launch a video screen.
        assertNull(shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.main_side_appwall_iv).performClick();
        Intent wall = shadowOf(home).getNextStartedActivity();
        // The app wall opens as MVActivity, and the wall's unit id travels in the "unit_id" extra.
        assertEquals(MVActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals("APPWALL_UNIT_ID", wall.getStringExtra("unit_id"));
    }

    @Test
    public void aCoolingChestShowsTheCoolDownAdAndLeavingHomeSetsItsReminderUnlessSwitchedOff() throws Exception {
        ActivityController<MainActivity> home = openHome();
        FreeChest chest = UserDataStore.getInstance().getFreeChest();
        // Zero stack times plus 600000 ms (ten minutes) of cool-down left put the free chest into
        // its cooling state.
        chest.gameItem.availableStackTimes = 0;
        chest.gameItem.coolDownRemainTime = 600000;
        UserDataStore.getInstance().setFreeChest(chest);
        // A pause and resume make home read the stored chest again, since it was changed after
        // home opened.
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // the cooling chest's tap shows the cool-down dialog with the chest ad
        home.get().findViewById(R.id.main_chest_silvery_rl).performClick();
        // getLatestDialog returns the dialog shown most recently, here the one opened by the chest
        // tap.
        Dialog coolDown = ShadowDialog.getLatestDialog();
        assertTrue(coolDown instanceof TipsDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Waits until the cool-down ad's "show" event is logged, because the ad loads after the
        // dialog appears.
        StandInGame.loopUntil(() -> StandInGame.logged("ad_cool_down", "show", "Facebook"));
        // the ad, with a word on its button, lies below the tip
        assertEquals("Learn more", ((TextView) coolDown.findViewById(R.id.ad_action_tv)).getText().toString());
        // getTop and getBottom allow the two edges to meet, but any overlap of the ad over the
        // title fails the test.
        assertTrue(coolDown.findViewById(R.id.ad_rootview_rl).getTop() >= coolDown.findViewById(R.id.cool_down_title_tv).getBottom());
        coolDown.findViewById(R.id.cooldown_close_btn).performClick();
        // Closing the dialog logs a separate "close" event under the same placement.
        assertTrue(StandInGame.logged("ad_cool_down", "close", "Facebook"));

        // leaving home sets the reminder; its alarm posts the notice that opens the app
        home.pause().stop().destroy();
        // fireAlarms delivers the scheduled alarms now, without waiting out the ten-minute
        // cool-down.
        StandInGame.fireAlarms();
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notices = shadowOf(app.getSystemService(NotificationManager.class));
        // The notice is looked up by FREE_CHEST_READY_ID, the id under which the alarm posts the
        // "ready" notice.
        Notification ready = notices.getNotification(ChestNotificationScheduler.FREE_CHEST_READY_ID);
        assertEquals(app.getString(R.string.noti_free_chest_ready), shadowOf(ready).getContentText().toString());
        // The pending intent's saved intent targets LoadingActivity rather than MainActivity.
        assertEquals(LoadingActivity.class.getName(),
                shadowOf(ready.contentIntent).getSavedIntent().getComponent().getClassName());

        // with the reminder switched off, no chest notice comes
        app.getSystemService(NotificationManager.class).cancelAll();
        SettingPreferences.setRemindFreeChest(false);
        // Scheduling again with the switch off, then firing the alarms, must post nothing under
        // FREE_CHEST_ID.
        ChestNotificationScheduler.scheduleFreeChestReminder();
        StandInGame.fireAlarms();
        assertNull(notices.getNotification(ChestNotificationScheduler.FREE_CHEST_ID));
    }
}
