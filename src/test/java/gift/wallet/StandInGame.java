/*
 * Provides static helpers for Robolectric tests that run the game app against its game server
 * stub. Polling helpers pump the main looper while network answers arrive. Clock helpers advance
 * the looper in 100 ms steps so animations and delayed posts run in order. Other helpers fire
 * alarms, search analytics log lines and tap start buttons. signIn and loadGames repeat the
 * start-up steps and store their results in UserDataStore. signIn must come first, because
 * loadGames reads the stored user id.
 */
package gift.wallet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.pojo.GameConfig;
import com.brimevia.gameservice.service.user.UserService;
import com.brimevia.gameservice.service.user.response.UserConfigResponse;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import gift.wallet.modules.preferences.UserDataStore;
import org.robolectric.shadows.ShadowChoreographer;

/** Drives the app against the game server stand-in on its port, as GameApplication points it. */
public final class StandInGame {

    /** Runs the main looper, where the answers come, until the condition holds. */
    public static void loopUntil(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each idle, so an already-true condition returns without
        // pumping; the limit is 1000 rounds of 10 ms real sleep.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer in time", done.getAsBoolean());
        // A final idle runs whatever the answering callback posted after it set the condition.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fires the alarms set so far, as the system does at their time, and runs what they post. */
    public static void fireAlarms() {
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        // Every scheduled alarm is fired regardless of its trigger time, so later alarms go off
        // early too.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        // Idling afterwards runs the work that the alarm broadcasts posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the analytics stand-in (MobclickAgent) logged this event with this action and label. */
    public static boolean logged(String event, String action, String label) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            // Matching uses substrings, so label "1" also matches a line with "label=10".
            if (item.msg.startsWith("event " + event + " {") && item.msg.contains("action=" + action)
                    && item.msg.contains("label=" + label)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets the main looper's clock run in steps of 100 ms, so that what each step posts runs in its
     * own time. Animation frames come only as the clock passes them (call {@link #pauseFrames}).
     */
    public static void run(long millis) {
        // Advances in whole 100 ms steps, so the total rounds up: run(250) advances 300 ms, and
        // run(0) does nothing.
        for (long done = 0; done < millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Lets the clock run (a minute at most) until the condition holds, waiting for answers too. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        // 600 rounds of 100 ms give one simulated minute; the 5 ms real sleep each round lets
        // network threads deliver answers.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            run(100);
        }
        assertTrue("not reached in time", done.getAsBoolean());
    }

    /** Animations move only with the clock, as on a device, instead of running to their end at once. */
    public static void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Presses a game's start button (a GameStartButton); taps closer than 400 ms count as one. */
    public static void press(Activity game, int buttonId) throws InterruptedException {
        // A real 400 ms pause before every tap keeps two successive presses outside the one-tap
        // window.
        Thread.sleep(400);
        // The touch goes to the inner view with id "middle", not to the button view itself.
        View middle = game.findViewById(buttonId).findViewById(gift.wallet.R.id.middle);
        long t = SystemClock.uptimeMillis();
        // Down and up share the same timestamp at point (1,1), making a plain tap.
        middle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        middle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        // The following 300 ms of clock let the click handling and its first animation steps run.
        run(300);
    }

    /** Signs a new user in and keeps the answer (user and remote config) as the start-up does. */
    public static UserConfigResponse signIn() throws InterruptedException {
        // A one-element array lets the lambda hand the answer out.
        UserConfigResponse[] answer = new UserConfigResponse[1];
        ServiceFactory.create(UserService.class).signIn(() -> "ad-id", null, r -> answer[0] = r);
        loopUntil(() -> answer[0] != null);
        // Stored so later helpers and screens read this user, as loadGames does with the user id.
        UserDataStore.getInstance().save(answer[0]);
        return answer[0];
    }

    /** Fetches the chests and the level games of map level 1 and keeps them as the start-up does. */
    public static GameConfig loadGames() throws InterruptedException {
        GameConfig[] answer = new GameConfig[1];
        // Asks for map level 1 with these five game names; the answer is stored as the game
        // config.
        ServiceFactory.create(GameService.class).submitGameResult(UserDataStore.getInstance().getUserId(), 1,
                Arrays.asList("FreeChest", "LuckyDraw", "LuckySpinGrowth", "SlotsGrowth", "QuickHitGrowth"), r -> answer[0] = r);
        loopUntil(() -> answer[0] != null);
        UserDataStore.getInstance().saveGameConfig(answer[0]);
        return answer[0];
    }
}
