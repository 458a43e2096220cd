/*
 * Robolectric tests of home, the Fire Finger game, the map's daily check-in, the rate-us flow and
 * the music switch, each run against a fresh game server stub. Before every test, signIn resets
 * the default EventBus, starts the stub, signs a user in and loads the games, so any screen built
 * afterwards finds that data. Helpers open home, advance fake time with run and runUntil, and read
 * texts, started activities and dialogs through Robolectric shadows. Several tests set the same
 * value on the server's user record and in UserDataStore before opening a screen, then compare
 * both copies afterwards.
 */
package gift.wallet.activities;

import static gift.wallet.StandInGame.press;
import static gift.wallet.StandInGame.run;
import static gift.wallet.StandInGame.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;
import com.google.android.gms.ads.AdActivity;
import com.kyleduo.switchbutton.SwitchButton;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import gift.wallet.R;
import gift.wallet.StandInGame;
import gift.wallet.game.session.GameSession;
import gift.wallet.game.view.LuckySpinActivity;
import gift.wallet.game.view.SlotActivity;
import gift.wallet.modules.audio.SoundManager;
import gift.wallet.modules.checkin.CheckInDialog;
import gift.wallet.modules.preferences.AppPreferences;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.modules.special.SpecialActivity;
import gift.wallet.views.customviews.AutoPollRecyclerView;
import gift.wallet.views.dialogs.GameUpgradeDialog;
import gift.wallet.views.dialogs.RateUsDialog;
import gift.wallet.views.dialogs.RateUsImproveDialog;
import gift.wallet.views.dialogs.ReferralCodeDialog;
import gift.wallet.views.dialogs.RewardDialog;
import standin.GameServerStub;

/** Home, Fire Finger, the map's check-in, rate us and the music, against the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final GameServerStub server = new GameServerStub();
    /**
     * The signed-in user's id is the key each test uses for server.user lookups of coins and
     * experience.
     */
    private String userId;

    /** A new app process: homes of earlier tests no longer hear this test's events. */
    @Before
    public void signIn() throws Exception {
        // EventBus.getDefault builds a new bus when this field is null, so subscribers registered
        // by earlier tests' activities stay on the old bus.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        StandInGame.pauseFrames();
        server.start(GameServerStub.PORT);
        // The id comes from the sign-in response, so it matches the record that the stub keeps for
        // this user.
        userId = StandInGame.signIn().user.userId;
        StandInGame.loadGames();
        AppPreferences.getInstance().markGuideShown(AppPreferences.GuideKey.SECOND_GUIDE_KEY);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * If the id is missing or is not a TextView under the given view, the call or the cast throws
     * and the test errors out.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the following
     * start. When nothing was started it returns null, and this helper then throws a
     * NullPointerException.
     */
    private static String next(MainActivity home) {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps the carousel card that shows the title. */
    private static void tapCard(MainActivity home, int title) {
        ViewGroup row = home.findViewById(R.id.main_recyclerview);
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; found.isEmpty(); i++) {
            row.getChildAt(i).findViewsWithText(found, home.getString(title), View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                row.getChildAt(i).performClick();
            }
        }
    }

    private static void touch(View view, int action) {
        // Down time and event time are the same instant and the point is (1,1). The event goes
        // straight to the view, not through the window.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
    }

    /**
     * A down followed by an up reaches the view's touch handling, which performClick skips, so
     * listeners that count touches see the tap.
     */
    private static void tap(View button) {
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
    }

    private ActivityController<MainActivity> openHome() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Home gets 500 ms of run time after setup so the dialogs and loads it starts can settle
        // before the assertions.
        run(500);
        return home;
    }

    @Test
    public void homeShowsTheUserPaysTheChestsOpensTheGamesAndSideScreensAndSchedulesChestReminders() throws Exception {
        FullyUserInfo user = UserDataStore.getInstance().getUserInfo();
        // Level 3 with 40 of 150 experience is written to the store before home opens, so the
        // header must show "3" and "40/150".
        user.level = 3;
        user.currentLevelExp = 40;
        user.levelUpNeedExp = 150;
        UserDataStore.getInstance().setUserInfo(user);
        ActivityController<MainActivity> controller = openHome();
        MainActivity home = controller.get();
        View screen = home.getWindow().getDecorView();
        assertEquals("3", text(screen, R.id.new_head_level_tv));
        assertEquals("40/150", text(screen, R.id.mappage_head_xp_value_tv));
        // A new user starts with no coins, so the header reads "0" before the chest pays.
        assertEquals("0", text(screen, R.id.new_header_coins_tv));
        // a new install's first home offers the referral code
        assertEquals(1, referralDialogs());

        home.findViewById(R.id.main_chest_silvery_rl).performClick();
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog);
        // The amount paid is read from the server's record. The header must then show the same
        // number, which ties the client's display to the server's result.
        int paid = server.user(userId).coins;
        assertTrue(paid > 0);
        assertEquals(String.valueOf(paid), text(screen, R.id.new_header_coins_tv));
        // After paying, the free chest shows its cool-down countdown.
        assertEquals(View.VISIBLE, home.findViewById(R.id.main_free_chest_count_down_tv).getVisibility());

        // the video chest plays a rewarded video; closing it opens the lucky draw
        home.findViewById(R.id.main_chest_golden_rl).performClick();
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), video.getComponent().getClassName());
        // Building the ad activity from the started intent and taking it through destroy plays the
        // user closing the video. Home reacts by starting LuckyDrawActivity.
        Robolectric.buildActivity(AdActivity.class, video).setup().pause().stop().destroy();
        assertEquals(LuckyDrawActivity.class.getName(), next(home));

        // cards and games are parallel arrays: tapping the card titled cards[i] must start
        // games[i].
        int[] cards = {R.string.game_lucky_spin, R.string.game_fire_finger, R.string.game_slots_mania};
        Class<?>[] games = {LuckySpinActivity.class, FireFingerActivity.class, SlotActivity.class};
        for (int i = 0; i < cards.length; i++) {
            tapCard(home, cards[i]);
            assertEquals(games[i].getName(), next(home));
        }
        // a side icon is tinted while pressed
        View friends = home.findViewById(R.id.main_side_games_iv);
        touch(friends, MotionEvent.ACTION_DOWN);
        // While the finger is down, the icon carries a SRC_ATOP filter in
        // top_bar_btn_select_status.
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(home, R.color.top_bar_btn_select_status),
                PorterDuff.Mode.SRC_ATOP), ((ImageView) friends).getColorFilter());
        touch(friends, MotionEvent.ACTION_UP);
        // After the up event and 100 ms, the tint is cleared and InviteFriendsActivity has been
        // started.
        run(100);
        assertEquals(null, ((ImageView) friends).getColorFilter());
        assertEquals(InviteFriendsActivity.class.getName(), next(home));
        home.findViewById(R.id.main_side_special).performClick();
        assertEquals(SpecialActivity.class.getName(), next(home));
        run(100);
        home.findViewById(R.id.main_side_surprise_iv).performClick();
        // Here the surprise tap starts AdActivity.
        assertEquals(AdActivity.class.getName(), next(home));

        // leaving home schedules the free chest's "ready" in its cooldown and the video chest's reminder
        controller.pause().stop().destroy();
        AlarmManager alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        // One alarm is set for the free chest and one for the video chest, in that order.
        assertEquals(2, scheduled.size());
        // The second alarm's delay is converted to hours by dividing by 3600000 ms and rounding.
        // For example, 14400000 ms minus the few milliseconds the test used still rounds to 4.
        assertEquals(4, Math.round((scheduled.get(1).triggerAtTime - SystemClock.elapsedRealtime()) / 3600000.0));

        // once the app is left, its launch counts and later homes offer the code no more
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        openHome();
        // getShownDialogs keeps every dialog shown since the test began, so a count that stays at
        // 1 means the second home opened no new referral dialog.
        assertEquals(1, referralDialogs());
    }

    private static long referralDialogs() {
        // All dialogs shown during the test are counted, whether they are still showing or not.
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof ReferralCodeDialog).count();
    }

    /**
     * Drags right to left from x=300 to x=100 at y=50, in 100 px steps over 150 ms, and ends with
     * an up so the carousel sees the finger lift.
     */
    private static void drag(View row) {
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 50, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 50, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 50, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 50, 0));
    }

    // a drag pauses the carousel until the finger lifts; while home is paused it stays stopped
    @Test
    public void theCarouselGoesOnAfterADragButStaysStoppedWhileHomeIsPaused() throws Exception {
        ActivityController<MainActivity> home = openHome();
        AutoPollRecyclerView row = home.get().findViewById(R.id.main_recyclerview);
        assertTrue(row.isPolling());
        drag(row);
        // The up at the end of the drag restarts polling while home is resumed.
        assertTrue(row.isPolling());
        home.pause();
        drag(row);
        // While home is paused, the drag's up must not restart the carousel. Only the resume below
        // does.
        assertFalse(row.isPolling());
        home.resume();
        assertTrue(row.isPolling());
    }

    @Test
    public void afterAGameTheExperienceCountsUpOnHomeAndALevelUpShowsTheUpgradeDialog() throws Exception {
        // The server record and the stored copy both start at 45 experience, so the server's
        // result after the spin and home's own count begin from the same value.
        server.user(userId).currentLevelExp = 45;
        FullyUserInfo user = UserDataStore.getInstance().getUserInfo();
        user.currentLevelExp = 45;
        UserDataStore.getInstance().setUserInfo(user);
        ActivityController<MainActivity> home = openHome();
        // Home is paused as it would be while the game screen is in front.
        home.pause();
        LuckySpinActivity spin = Robolectric.buildActivity(LuckySpinActivity.class).setup().get();
        // Waits until the dialog that the spin screen opens on start has closed, so the spin
        // button can be pressed.
        runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        press(spin, R.id.spin_button);
        runUntil(() -> GameSession.getInstance().getLevelUp() != null);

        home.resume();
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof GameUpgradeDialog);
        View screen = home.get().getWindow().getDecorView();
        // Before the upgrade, the header shows the experience above the old level's need: 45 plus
        // the 10 gained gives 55, against 50.
        assertEquals("55/50", text(screen, R.id.mappage_head_xp_value_tv));
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertEquals("2", text(upgrade.getWindow().getDecorView(), R.id.dialog_upgrade_level_tv));
        assertEquals("x100", text(upgrade.getWindow().getDecorView(), R.id.dialog_upgrade_coins_tv));
        upgrade.findViewById(R.id.dialog_upgrade_button).performClick();
        runUntil(() -> !upgrade.isShowing());
        assertEquals("2", text(screen, R.id.new_head_level_tv));
        // After the upgrade, 55 − 50 = 5 carries into level 2, which needs 100.
        assertEquals("5/100", text(screen, R.id.mappage_head_xp_value_tv));
        // The header then matches the server's coin total, which includes the level-up's 100.
        assertEquals(String.valueOf(server.user(userId).coins), text(screen, R.id.new_header_coins_tv));
    }


    @Test
    public void fireFingerCountsDownCountsTheTapsInItsTimeSendsThemAsTheScoreAndShowsTheCoins() throws Exception {
        FireFingerActivity finger = Robolectric.buildActivity(FireFingerActivity.class).setup().get();
        // Waits for the opening dialog to close before tapping start.
        runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        View screen = finger.getWindow().getDecorView();
        finger.findViewById(R.id.fire_finger_start_btn).performClick();
        run(100);
        assertEquals("3", text(screen, R.id.fire_finger_start_btn));
        run(1000);
        // "3" after 100 ms and "2" after another 1000 ms show that the countdown steps once per
        // second. The 2100 ms run that follows passes the rest of it and starts the round.
        assertEquals("2", text(screen, R.id.fire_finger_start_btn));
        run(2100);
        for (int i = 0; i < 8; i++) {
            // Taps go through touch events, not performClick, because the game counts touches.
            // Each of the 8 taps adds one to the counter.
            tap(finger.findViewById(R.id.fire_finger_click_btn));
        }
        assertEquals(" x 8", text(screen, R.id.fire_finger_coins_tv));
        // the time left falls steadily: 9.10 is followed by 9.09, not 9.90
        double last = 10;
        // Two hundred steps of 10 ms cover two seconds. Each reading is parsed after the trailing
        // '' is removed and must be no greater than the one before it, starting from 10.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            double left = Double.parseDouble(text(screen, R.id.fire_finger_time_tv).replace("''", ""));
            assertTrue(left + " after " + last, left <= last);
            last = left;
        }
        // 8000 ms passes the rest of the ten-second round. The tap after it finds the clock at
        // 0.00''.
        run(8000);
        tap(finger.findViewById(R.id.fire_finger_click_btn));
        assertEquals("0.00''", text(screen, R.id.fire_finger_time_tv));

        // the server pays score x hitForOneCoin x multiplier: 8 x 0.5 x 1
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog);
        // 8 × 0.5 × 1 = 4, so the server's coin total for this new user must reach 4.
        runUntil(() -> server.user(userId).coins == 4);
        assertEquals("  x  4", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_get_coins_num_tv));
        // The on-screen counter returns to zero once the round is paid.
        assertEquals(" x 0", text(screen, R.id.fire_finger_coins_tv));
    }

    // each tap's coin and stars leave the screen once they have flown
    @Test
    public void fireFingerTapsLeaveNoCoinsOrStarsBehind() throws Exception {
        FireFingerActivity finger = Robolectric.buildActivity(FireFingerActivity.class).setup().get();
        runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        finger.findViewById(R.id.fire_finger_start_btn).performClick();
        // 3200 ms passes the three-second countdown so the taps fall inside the round.
        run(3200);
        ViewGroup layout = finger.findViewById(R.id.fire_finger_rl);
        // The child count before any tap is the baseline that the layout must return to.
        int views = layout.getChildCount();
        for (int i = 0; i < 6; i++) {
            if (i == 3) {
                // the rest as on a phone below Lollipop, where the stars don't fly
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
            }
            tap(finger.findViewById(R.id.fire_finger_click_btn));
            run(100);
        }
        // Two seconds lets every coin and star animation end. An equal child count means each view
        // added by a tap was removed again, in both the flying-stars path and the older-SDK path.
        run(2000);
        assertEquals(views, layout.getChildCount());
    }

    @Test
    public void anOfferPushedWhileScreensLieBehindShowsOneRewardDialog() throws Exception {
        // News is built and left stopped behind Settings, which stays resumed, so one screen is in
        // front and one lies behind when the push arrives.
        Robolectric.buildActivity(NewsActivity.class).setup().pause().stop();
        Robolectric.buildActivity(SettingActivity.class).setup();
        PushAgent.getInstance(RuntimeEnvironment.getApplication())
                .receiveTestMessage("{\"type\":\"Special Task\",\"alert\":\"Paid\",\"balance\":{\"change\":50}}");
        run(100);
        // Every RewardDialog shown is counted, not only the latest, so a second dialog opened by
        // the screen behind would fail the test.
        int rewards = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            rewards += dialog instanceof RewardDialog ? 1 : 0;
        }
        assertEquals(1, rewards);
    }

    @Test
    public void theMapChecksInOnceADayAndTheDailyIconShowsTheStoredStreakAgain() throws Exception {
        // With the first guide marked as shown, the map opens straight to its check-in.
        AppPreferences.getInstance().markGuideShown(AppPreferences.GuideKey.FIRST_GUIDE_KEY);
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        // The map opens the check-in dialog by itself on start.
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof CheckInDialog);
        Dialog streak = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, streak.findViewById(R.id.whetherCheckedDay1).getVisibility());
        assertEquals(View.INVISIBLE, streak.findViewById(R.id.whetherCheckedDay2).getVisibility());
        // Day 1 is ticked, day 2 is not, and the server has paid 10 coins for the first check-in.
        assertEquals(10, server.user(userId).coins);
        streak.dismiss();

        // The daily icon shows the stored streak again, with day 1 still ticked.
        map.findViewById(R.id.mappage_dailyreward_iv).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CheckInDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.whetherCheckedDay1).getVisibility());
        run(1000);
        // After a second of run time the coins are still 10, so reopening the dialog on the same
        // day pays nothing more.
        assertEquals(10, server.user(userId).coins);
    }

    @Test
    public void theRateUsCardOpensTheRatingAndFewerThanFiveStarsOfferTheSupportMail() throws Exception {
        // The install time is written 4 hours in the past under "AppPref"/KEY_APP_INSTALL_TIME.
        // commit() writes it before home is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("AppPref", Context.MODE_PRIVATE).edit()
                .putLong("KEY_APP_INSTALL_TIME", System.currentTimeMillis() - 4 * 3600 * 1000).commit();
        MainActivity home = openHome().get();
        tapCard(home, R.string.new_rate_us_title);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateUsDialog);
        // Showing the dialog also records that rate-us was shown, in AppPreferences.
        assertTrue(AppPreferences.getInstance().isRateUsShowed());
        // Three stars, fewer than five, lead after 300 ms to the improve dialog instead of a store
        // rating.
        ShadowDialog.getLatestDialog().findViewById(R.id.new_rate_us_dialog_star_3_iv).performClick();
        run(300);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateUsImproveDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rate_us_improve_feedback).performClick();
        // The started intent carries the mail intent under EXTRA_INTENT, as a chooser intent does,
        // so the mail itself is read from that extra.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // Only the first recipient in EXTRA_EMAIL is checked.
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    private static boolean musicPlaying() {
        // The player is reached through the private fields soundPlayer and then bgmPlayer. A null
        // player counts as not playing.
        MediaPlayer music = ReflectionHelpers.getField(ReflectionHelpers.getField(SoundManager.getInstance(), "soundPlayer"), "bgmPlayer");
        return music != null && music.isPlaying();
    }

    /** Plays a home button tap and tells whether it was heard. */
    private static boolean tapHeard() {
        SoundPool effects = ReflectionHelpers.getField(ReflectionHelpers.getField(SoundManager.getInstance(), "soundPlayer"), "soundPool");
        // The played record is cleared first, so only this playSound(0) is counted. The check
        // relies on sound 0 playing R.raw.home_btn_tap.
        shadowOf(effects).clearPlayed();
        SoundManager.getInstance().playSound(0);
        return shadowOf(effects).wasResourcePlayed(R.raw.home_btn_tap);
    }

    @Test
    public void musicAndEffectsFollowTheSwitchAcrossScreensAndMusicPausesWhenTheAppIsLeft() throws Exception {
        // Every data source reports a 1000 ms duration with no preparation delay, so the shadow
        // player can prepare and start the music.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The sound manager is set up before home opens, so home's start can begin the music.
        SoundManager.getInstance().init(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> home = openHome();
        assertTrue(musicPlaying());
        assertTrue(tapHeard());

        // on to the settings the music goes on; switched off there, it stays off back home
        home.pause();
        ActivityController<SettingActivity> setting = Robolectric.buildActivity(SettingActivity.class).setup();
        run(1500);
        // Moving from home to settings does not stop the music, even after 1.5 s with home paused.
        assertTrue(musicPlaying());
        SwitchButton music = setting.get().findViewById(R.id.setting_bgmusic_switch_but);
        music.setChecked(false);
        setting.pause();
        home.resume();
        run(1500);
        // Switched off in settings, both the music and the tap effect stay silent back home.
        assertFalse(musicPlaying());
        assertFalse(tapHeard());

        home.pause();
        setting.resume();
        music.setChecked(true);
        // Switching on while settings is resumed starts the music at once.
        assertTrue(musicPlaying());
        setting.pause();
        run(1500);
        // With no screen resumed for 1.5 s, the music pauses, which is how leaving the app is
        // checked.
        assertFalse(musicPlaying());
    }
}
