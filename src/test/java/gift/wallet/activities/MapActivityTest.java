/*
 * Drives the map screen with synthetic taps placed at fractions of a 1080 x 4800 map image,
 * checking which level taps open home and which show the locked dialog, that a missing theme is
 * downloaded before home starts, and that pressing back twice exits. A temporary SecurityManager
 * turns the exit call into an exception, so the test process survives and the assertion can
 * observe it. The second test checks the first-step guide for a user who has not seen it and that
 * the daily icon then opens check-in.
 */
package gift.wallet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import gift.wallet.GameApplication;
import gift.wallet.R;
import gift.wallet.StandInGame;
import gift.wallet.modules.checkin.CheckInDialog;
import gift.wallet.modules.preferences.AppPreferences;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.modules.resource.ThemePaths;
import gift.wallet.views.dialogs.FirstStepGuideDialog;
import gift.wallet.views.dialogs.MapLockedDialog;
import standin.GameServerStub;

/** The map: level taps, locked levels, theme downloads and the double back to exit. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    private final GameServerStub server = new GameServerStub();

    @After
    public void stopServer() {
        server.stop();
    }

    /** Taps a hot spot (parts of the 1080 x 4800 map) where the map screen shows it. */
    private static void tap(MapActivity map, float partX, float partY) {
        View view = map.mapView;
        // The map is scaled to the screen width, e.g. a 540-pixel-wide screen gives scale 0.5 and
        // a 540 x 2400 map.
        float scale = map.getResources().getDisplayMetrics().widthPixels / 1080f;
        float width = 1080 * scale;
        float height = 4800 * scale;
        // A map smaller than the view is centred; a larger one is aligned to the far edge with a
        // negative offset. E.g. view height 960 and map height 2400 give top -1440, so partY 0.92
        // lands at -1440 + 2208 = 768, inside the view.
        float left = width <= view.getWidth() ? (view.getWidth() - width) / 2 : view.getWidth() - width;
        float top = height <= view.getHeight() ? (view.getHeight() - height) / 2 : view.getHeight() - height;
        // Both events share one down time and the up follows 50 ms later, so the view receives a
        // single short tap at one point.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left + partX * width, top + partY * height, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, left + partX * width, top + partY * height, 0));
    }

    private static Intent nextStarted(MapActivity map) throws InterruptedException {
        StandInGame.loopUntil(() -> shadowOf(map).peekNextStartedActivity() != null);
        return shadowOf(map).getNextStartedActivity();
    }

    @Test
    public void levelsOpenHomeOrTheLockedDialogAStaleThemeComesFirstAndBackTwiceExits() throws Exception {
        server.start(GameServerStub.PORT);
        StandInGame.signIn();
        // Marking the first guide as shown keeps FirstStepGuideDialog from covering the map in
        // this test.
        AppPreferences.getInstance().markGuideShown(AppPreferences.GuideKey.FIRST_GUIDE_KEY);
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup();
        MapActivity map = controller.get();

        // level 2 opens at user level 5
        tap(map, 0.7f, 0.77f);
        // Before the user's level is raised, level 2 is locked and the tap only opens
        // MapLockedDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MapLockedDialog);

        // level 1's theme is not there yet: it is downloaded before home opens
        tap(map, 0.3f, 0.92f);
        assertEquals(MainActivity.class.getName(), nextStarted(map).getComponent().getClassName());
        // The ice theme must be on disk once home has been started.
        assertTrue(ThemePaths.isThemeAvailable("ice"));

        // at user level 5, level 2 is fetched, stored and opened at once
        FullyUserInfo user = UserDataStore.getInstance().getUserInfo();
        user.level = 5;
        UserDataStore.getInstance().setUserInfo(user);
        // Pausing and resuming lets the map pick up the raised level before level 2 is tapped
        // again.
        controller.pause().resume();
        tap(map, 0.7f, 0.77f);
        assertEquals(MainActivity.class.getName(), nextStarted(map).getComponent().getClassName());
        assertEquals(2, GameApplication.getInstance().getGameLevel());
        // The config fetched for level 2 must be the one now stored, with a multiplier of 2.
        assertEquals(2, UserDataStore.getInstance().getGameConfig().luckySpinGrowth.gameConfig.multiplier);

        // The previous manager is restored in finally; otherwise later tests would run under one
        // that refuses every exit.
        SecurityManager previous = System.getSecurityManager();
        // Permission checks are let through and only checkExit throws, so a System.exit from the
        // map becomes a SecurityException carrying its status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            // The first back press only shows the tap-again toast and leaves the screen open.
            map.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertEquals(map.getString(R.string.tap_again_to_exit), ShadowToast.getTextOfLatestToast());
            assertFalse(map.isFinishing());
            // The second press reaches the exit call, and the screen has been marked finishing by
            // then.
            assertThrows(SecurityException.class, () -> map.onKeyDown(KeyEvent.KEYCODE_BACK, back));
            assertTrue(map.isFinishing());
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void aNewUserSeesTheFirstGuideThenTheDailyIconChecksIn() throws Exception {
        server.start(GameServerStub.PORT);
        StandInGame.signIn();
        // The guide is not marked shown here, so the map opens FirstStepGuideDialog during setup.
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FirstStepGuideDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.guide_first_play_iv).performClick();
        map.findViewById(R.id.mappage_dailyreward_iv).performClick();
        // The check-in dialog appears asynchronously, so the test polls for it.
        StandInGame.loopUntil(() -> ShadowDialog.getLatestDialog() instanceof CheckInDialog);
    }
}
