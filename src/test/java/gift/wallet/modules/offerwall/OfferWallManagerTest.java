/*
 * Checks OfferWallManager when none of its four walls has loaded. Each show call falls back to a
 * toast that names the wall, and the two SDK answers arrive only when the main looper runs. Those
 * answers reach the listener passed to show as "unavailable" and then "failed".
 */
package gift.wallet.modules.offerwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gift.wallet.modules.preferences.UserDataStore;
import standin.OfferWallActivity;

@RunWith(RobolectricTestRunner.class)
public class OfferWallManagerTest {
    /**
     * Records the listener calls in the order they arrive.
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void wallsThatAreNotReadySayHowAndTheirListenersHearTheWalls() {
        FullyUserInfo user = new FullyUserInfo();
        user.userId = "u1";
        UserDataStore.getInstance().setUserInfo(user);
        Activity activity = Robolectric.setupActivity(Activity.class);
        OfferWallListener listener = new OfferWallListener() {
            public void onOfferWallOpened() { heard.add("opened"); }
            public void onOfferWallClosed() { heard.add("closed"); }
            public void onOfferWallAvailable() { heard.add("available"); }
            public void onOfferWallUnavailable() { heard.add("unavailable"); }
            public void onOfferWallFailed() { heard.add("failed"); }
            public void onOfferWallRewarded() { heard.add("rewarded"); }
        };
        // Both empty answers are queued before initOfferWalls, so the first request of each of
        // those walls gets them.
        OfferWallActivity.emptyNextTestRequest("Supersonic");
        OfferWallActivity.emptyNextTestRequest("Fyber");
        OfferWallManager manager = OfferWallManager.getInstance();
        manager.initOfferWalls(activity);

        manager.showIronSource(listener);
        manager.showTrialpay(listener);
        manager.showFyber(listener);
        manager.showNativeX(listener);
        // Exactly four toasts, one per show call. Each text below names the wall as the manager
        // presents it.
        assertEquals(4, ShadowToast.shownToastCount());
        for (String text : new String[]{"Supersonic offers", "TrialPay offers", "Offers", "NativeX offers"}) {
            assertTrue(text, ShadowToast.showedToast(text + " are not ready yet. Please try again later."));
        }

        // The SDKs answer: IronSource's offer wall is empty, the Fyber request fails.
        shadowOf(Looper.getMainLooper()).idle();
        // Only two walls answer. The two others send nothing, so the list holds just these two
        // events, in this order.
        assertEquals(Arrays.asList("unavailable", "failed"), heard);
    }
}
