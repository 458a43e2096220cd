package gift.wallet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.os.Looper;

import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.service.user.UserService;
import com.brimevia.gameservice.service.user.response.UserConfigResponse;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

import gift.wallet.modules.preferences.UserDataStore;

/** Drives the app against the game server stand-in on its port, as GameApplication points it. */
public final class StandInGame {

    /** Runs the main looper, where the answers come, until the condition holds. */
    public static void loopUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer in time", done.getAsBoolean());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fires the alarms set so far, as the system does at their time, and runs what they post. */
    public static void fireAlarms() {
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the analytics stand-in (MobclickAgent) logged this event with this action and label. */
    public static boolean logged(String event, String action, String label) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            if (item.msg.startsWith("event " + event + " {") && item.msg.contains("action=" + action)
                    && item.msg.contains("label=" + label)) {
                return true;
            }
        }
        return false;
    }

    /** Signs a new user in and keeps the answer (user and remote config) as the start-up does. */
    public static UserConfigResponse signIn() throws InterruptedException {
        UserConfigResponse[] answer = new UserConfigResponse[1];
        ServiceFactory.create(UserService.class).signIn(() -> "ad-id", null, r -> answer[0] = r);
        loopUntil(() -> answer[0] != null);
        UserDataStore.getInstance().save(answer[0]);
        return answer[0];
    }
}
