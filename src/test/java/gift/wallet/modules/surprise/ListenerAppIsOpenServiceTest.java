/*
 * Checks that ListenerAppIsOpenService marks the saved surprise as open once the package it was
 * started with shows up among the running services that ActivityManager reports. A fresh
 * SurpriseStatus is saved, and the shadow ActivityManager is given one service whose process is
 * that package. The service is then started once with the package extra and once with a null
 * intent. The status is polled because the change can land after onStartCommand returns.
 */
package gift.wallet.modules.surprise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import gift.wallet.modules.preferences.SurprisePreferences;

@RunWith(RobolectricTestRunner.class)
public class ListenerAppIsOpenServiceTest {

    @Test
    public void theSurpriseIsMarkedOpenOnceTheWatchedAppRuns() throws Exception {
        SurprisePreferences.getInstance().saveSurprise(new SurpriseStatus());
        ActivityManager.RunningServiceInfo game = new ActivityManager.RunningServiceInfo();
        game.process = "com.example.game";
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class))
                .setServices(Collections.singletonList(game));

        ListenerAppIsOpenService service = Robolectric.buildService(ListenerAppIsOpenService.class,
                new Intent().putExtra("packageName", "com.example.game")).create().startCommand(0, 1).get();
        // a restart by the system brings no intent
        service.onStartCommand(null, 0, 2);
        // Polls up to 300 times at 10 ms each, about three seconds, before the final assertion
        // reports whatever status was found.
        for (int i = 0; i < 300 && !"SURPRISE_STATUS_OPEN".equals(SurprisePreferences.getInstance().getSurprise().status); i++) {
            Thread.sleep(10);
        }
        assertEquals("SURPRISE_STATUS_OPEN", SurprisePreferences.getInstance().getSurprise().status);
    }
}
