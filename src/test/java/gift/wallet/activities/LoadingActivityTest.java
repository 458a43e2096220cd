/*
 * Drives the loading screen under Robolectric against a GameServerStub started on its fixed port,
 * checking that one launch signs a user in, fetches remote and game config, shows the loading ad
 * and then starts the map and finishes itself. Before each test, the singletons kept in static
 * instance fields are cleared so the run starts like a fresh install, and any server a test
 * started is stopped afterwards. Waiting is done with loopUntil, advancing the main looper 100 ms
 * of virtual time per poll so that posted callbacks keep running while background work completes.
 */
package gift.wallet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.evsavel.adslibrary.NativeAdsManager;
import com.evsavel.giftcommon.gaid.GaidManager;
import com.evsavel.giftcommon.session.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import gift.wallet.GameApplication;
import gift.wallet.R;
import gift.wallet.StandInGame;
import gift.wallet.modules.preferences.UserDataStore;
import standin.GameServerStub;

/** The start: sign-in, config, ads and the loading ad, then the map. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    private GameServerStub server;

    @Before
    public void freshInstall() throws Exception {
        // Static fields can outlive a single test, so UserSession and NativeAdsManager are reset
        // by reflection; otherwise a user or ad state from an earlier test would be reused.
        Field session = UserSession.class.getDeclaredField("instance");
        session.setAccessible(true);
        session.set(null, null);
        Field ads = NativeAdsManager.class.getDeclaredField("instance");
        ads.setAccessible(true);
        ads.set(null, null);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Runs a loading screen until it has opened the map, and returns the map's intent. */
    private static Intent runUntilMapOpens(LoadingActivity loading) throws InterruptedException {
        // peekNextStartedActivity leaves the recorded intent in place, so the get call after the
        // loop still returns it.
        StandInGame.loopUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(loading).peekNextStartedActivity() != null;
        });
        // getNextStartedActivity consumes the intent, so a second call on the same activity
        // returns null.
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());
        return next;
    }

    // images are decoded as on a phone: the ad shows only once its image has loaded
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newUserSignsInLoadsConfigShowsTheAdAndOpensTheMapAndComesBackAsTheSameUser() throws Exception {
        // Started before the activity is built so the very first sign-in request reaches it.
        server = (GameServerStub) new GameServerStub().start(GameServerStub.PORT);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        View adContainer = loading.findViewById(R.id.containerLoadingAd);
        StandInGame.loopUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return adContainer.getVisibility() == View.VISIBLE;
        });

        // The id the app stored must be one the server has recorded, which shows the sign-in went
        // through the server.
        String userId = UserDataStore.getInstance().getUserId();
        assertNotNull(server.user(userId));
        assertNotNull(UserDataStore.getInstance().getRemoteConfig().uiParamsConfig);
        // The title text comes from the ad served for the loading placement, so matching it shows
        // the loaded ad was bound into the container.
        assertEquals("Facebook ad fb_loading", ((TextView) loading.findViewById(R.id.tvLoadingAdTitle)).getText().toString());
        // Game config may arrive after the ad is visible, so the test waits for its
        // luckySpinGrowth entry before expecting the map.
        StandInGame.loopUntil(() -> UserDataStore.getInstance().getGameConfig().luckySpinGrowth != null);
        runUntilMapOpens(loading);

        // the next start signs the stored user in again
        runUntilMapOpens(Robolectric.buildActivity(LoadingActivity.class).setup().get());
        // A second launch builds a new activity but must reuse the stored id rather than register
        // another user.
        assertEquals(userId, UserDataStore.getInstance().getUserId());
    }

    @Test
    public void withoutAnAdvertisingIdTheStartSignsInAndOpensTheMap() throws Exception {
        server = (GameServerStub) new GameServerStub().start(GameServerStub.PORT);
        // Waits until the app has an advertising id, so the reset below happens after that first
        // lookup instead of racing it.
        StandInGame.loopUntil(() -> GameApplication.getInstance().getAdId() != null);
        Field gaid = GaidManager.class.getDeclaredField("instance");
        gaid.setAccessible(true);
        // Clearing the GaidManager singleton and writing an empty id into the advertising_id
        // preferences makes the next launch start with no usable id.
        gaid.set(null, null);
        RuntimeEnvironment.getApplication().getSharedPreferences("advertising_id", Context.MODE_PRIVATE)
                .edit().putString("id", "").commit();

        runUntilMapOpens(Robolectric.buildActivity(LoadingActivity.class).setup().get());
        assertNotNull(server.user(UserDataStore.getInstance().getUserId()));
    }

    @Test
    public void aServerErrorShowsTheRetryDialogAndTheRetrySignsIn() throws Exception {
        // No server is running yet, so the first sign-in fails and an AlertDialog is expected.
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        StandInGame.loopUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Ten seconds of virtual time with no started activity shows the screen does not move on
        // by itself after the failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(loading).getNextStartedActivity());

        // The server comes up only now, so the retry triggered by the positive button is the
        // request that succeeds.
        server = (GameServerStub) new GameServerStub().start(GameServerStub.PORT);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The same activity, not a new one, continues to the map after the retry.
        runUntilMapOpens(loading);
        assertNotNull(server.user(UserDataStore.getInstance().getUserId()));
    }
}
