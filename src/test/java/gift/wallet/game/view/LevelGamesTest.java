/*
 * Plays Lucky Spin and Slots end to end through Robolectric against a GameServerStub. The stub
 * starts on its fixed port before each test and stops after it. StandInGame supplies the shared
 * steps: signing in, loading the game config, advancing the clock by milliseconds (run), looping
 * until a condition holds (runUntil) and pressing a view. The server's balance, the dialogs
 * ShadowDialog last saw and the activities' own fields are the observable results. Several tests
 * edit the cached GameItem and save it before building the activity, so the screen starts in a
 * chosen cooldown or ad-wait state.
 */
package gift.wallet.game.view;

import static gift.wallet.StandInGame.press;
import static gift.wallet.StandInGame.run;
import static gift.wallet.StandInGame.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimevia.gameservice.service.game.pojo.GameConfig;
import com.brimevia.gameservice.service.game.pojo.GameItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import gift.wallet.R;
import gift.wallet.StandInGame;
import gift.wallet.game.type.GameState;
import gift.wallet.game.type.GrowthType;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.views.dialogs.RewardDialog;
import gift.wallet.views.dialogs.TipsDialog;
import gift.wallet.views.slotsmania.wheel.WheelView;
import standin.GameServerStub;

/** Lucky Spin and Slots against the game server stand-in, from their start buttons. */
@RunWith(RobolectricTestRunner.class)
public class LevelGamesTest {
    private final GameServerStub server = new GameServerStub();
    private GameConfig games;

    @Before
    public void signIn() throws Exception {
        // Frames are paused before the server starts and the user signs in, so no animation runs
        // ahead of the test's own clock steps.
        StandInGame.pauseFrames();
        server.start(GameServerStub.PORT);
        StandInGame.signIn();
        // Kept so tests can edit the cached items and read rewardList to map a reward back to its
        // wheel segment or slot tier.
        games = StandInGame.loadGames();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Reads the balance on the server rather than the local cache. A freshly signed-in user holds
     * no coins, as the second test asserts, so after one play this balance equals that play's
     * reward.
     */
    private int coins() {
        return server.user(UserDataStore.getInstance().getUserId()).coins;
    }

    /**
     * True only while the most recent dialog is a RewardDialog that is still on screen. An older
     * reward dialog that was already dismissed does not count.
     */
    private static boolean rewardShown() {
        return ShadowDialog.getLatestDialog() instanceof RewardDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    private static String rewardName() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_get_coins_name_tv)).getText().toString();
    }

    @Test
    public void aSpinAsksTheServerStopsOnTheSegmentOfItsRewardAndPaysIt() throws Exception {
        LuckySpinActivity spin = Robolectric.buildActivity(LuckySpinActivity.class).setup().get();
        ViewGroup wheel = spin.findViewById(R.id.wheel_container);
        // The wheel is ready once its container holds 12 segment views plus 2 other children.
        // Pressing spin before that would race the layout.
        runUntil(() -> wheel.getChildCount() == 2 + 12);
        assertFalse(spin.loadingDialog.isShowing());

        press(spin, R.id.spin_button);
        runUntil(LevelGamesTest::rewardShown);
        int reward = coins();
        List<String> segments = Arrays.asList(games.luckySpinGrowth.gameConfig.rewardList.split(","));
        int target = segments.indexOf(String.valueOf(reward));
        // The 12 segments are 30 degrees apart, so landing on segment target means a rotation of
        // 360 - 30 * target. For example, target 3 gives 270. The rotation is rounded and then
        // normalised into 0..359, so a rotation of -90 also reads as 270.
        assertEquals((360 - 30 * target) % 360, (Math.round(wheel.getRotation()) % 360 + 360) % 360);
        runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(String.valueOf(reward), ((TextView) spin.findViewById(R.id.header_coins_tv)).getText().toString());
    }

    @Test
    public void noStacksShowTipsUntilTheCooldownBringsOneBackThenTheAdWaitHasItsDialogAndAFailedSpinWinsNothing() throws Exception {
        GameItem item = games.luckySpinGrowth.gameItem;
        // Zero stacks with a 2000 ms cooldown is saved before the activity is built, so the very
        // first press finds no chance left.
        item.availableStackTimes = 0;
        item.coolDownRemainTime = 2000;
        UserDataStore.getInstance().saveGameConfig(games);
        LuckySpinActivity spin = Robolectric.buildActivity(LuckySpinActivity.class).setup().get();
        press(spin, R.id.spin_button);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TipsDialog);
        assertEquals(0, coins());
        // while it recovers, the counter tells what one cooldown gives back
        String countDown = ReflectionHelpers.getField(spin.findViewById(R.id.game_counter), "countDownText");
        // The counter's text is private to its view, so it is read through reflection.
        assertTrue(countDown, countDown.startsWith("1 chance in "));

        // the cooldown gives a chance back; the spin plays it and the server starts its ad wait
        run(2500);
        press(spin, R.id.spin_button);
        runUntil(LevelGamesTest::rewardShown);
        int won = coins();
        runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        press(spin, R.id.spin_button);
        // The third press lands in the server's ad wait. It shows the fragment tagged "game", and
        // the game manager stays READY instead of starting a spin.
        assertNotNull(spin.getSupportFragmentManager().findFragmentByTag("game"));
        assertEquals(GameState.READY, spin.gameManager.state);

        // after the wait a spin that the server does not answer lands on nothing, not the last reward
        server.stop();
        // 30 s of clock is taken as outlasting the ad wait. With the server stopped, the next spin
        // gets no answer.
        run(30000);
        press(spin, R.id.spin_button);
        runUntil(LevelGamesTest::rewardShown);
        assertEquals(spin.getString(R.string.reward_dialog_coins_zero), rewardName());
        // Compares the local cache, not the server, since the server is down. The failed spin
        // leaves the balance at what the earlier win paid.
        assertEquals(won, UserDataStore.getInstance().getCoins());
    }

    /** Lucky Spin's cached item waits a minute for its next ad and for its next chance. */
    private void adWaitOfAMinute() {
        GameItem item = games.luckySpinGrowth.gameItem;
        // Both waits are set to 60000 ms, so a spin pressed right after setup falls inside the ad
        // wait.
        item.coolDownRemainTime = 60000;
        item.adWaitingRemainTime = 60000;
        UserDataStore.getInstance().saveGameConfig(games);
    }

    @Test
    public void theAdWaitHasItsDialogAfterTheScreenWasLeftAndCameBack() throws Exception {
        adWaitOfAMinute();
        ActivityController<LuckySpinActivity> screen = Robolectric.buildActivity(LuckySpinActivity.class).setup();
        // Runs a full leave-and-return cycle, including a saved instance state, before pressing.
        // The ad-wait dialog must still appear after that cycle.
        screen.pause().saveInstanceState(new Bundle()).stop().restart().start().resume();
        press(screen.get(), R.id.spin_button);
        assertNotNull(screen.get().getSupportFragmentManager().findFragmentByTag("game"));
    }

    @Test
    public void anAdWaitStartedThirtyDaysAgoIsOverAndTheSpinPlays() throws Exception {
        adWaitOfAMinute();
        // The store's SharedPreferences field is private, so it is reached by reflection and
        // overwritten after the one-minute wait was saved.
        SharedPreferences prefs = ReflectionHelpers.getField(UserDataStore.getInstance(), "prefs");
        // The key holds the ad wait's start time in epoch milliseconds. The 30L keeps the product
        // long: 30 days is 2,592,000,000 ms, which overflows an int.
        prefs.edit().putLong("key_level_ad_cool_down_" + GrowthType.Spin.getKey(),
                System.currentTimeMillis() - 30L * 24 * 3600 * 1000).commit();
        LuckySpinActivity spin = Robolectric.buildActivity(LuckySpinActivity.class).setup().get();
        press(spin, R.id.spin_button);
        // No "game" fragment means the stored start time, not the cached 60000 ms, decided that
        // the wait is over.
        assertNull(spin.getSupportFragmentManager().findFragmentByTag("game"));
        runUntil(LevelGamesTest::rewardShown);
    }

    /** A Lucky Spin screen 1.5 s into a spin. */
    private static ActivityController<LuckySpinActivity> spinningScreen() throws Exception {
        ActivityController<LuckySpinActivity> screen = Robolectric.buildActivity(LuckySpinActivity.class).setup();
        ViewGroup wheel = screen.get().findViewById(R.id.wheel_container);
        // Waits for the 14 wheel children before pressing, for the same reason as in the first
        // test.
        runUntil(() -> wheel.getChildCount() == 2 + 12);
        press(screen.get(), R.id.spin_button);
        run(1500);
        return screen;
    }

    @Test
    public void aSpinLeftMidwayHoldsWithTheCloudsAndEndsWithItsRewardOnReturn() throws Exception {
        ActivityController<LuckySpinActivity> screen = spinningScreen();
        LuckySpinActivity spin = screen.get();
        View cloud = spin.findViewById(R.id.cloud1);
        screen.pause().stop();
        // The cloud's position is taken after the screen stops. Five more seconds of clock must
        // leave it unmoved while the screen is away.
        float away = cloud.getX();
        run(5000);
        assertEquals(away, cloud.getX(), 0);
        screen.restart().start().resume();
        runUntil(LevelGamesTest::rewardShown);
        // After the return the clouds move again, and the interrupted spin still reaches its
        // reward and the READY state.
        assertNotEquals(away, cloud.getX(), 0);
        assertEquals(GameState.READY, spin.gameManager.state);
    }

    @Test
    public void belowKitKatASpinLeftMidwayRunsOnToItsReward() throws Exception {
        ActivityController<LuckySpinActivity> screen = spinningScreen();
        LuckySpinActivity spin = screen.get();
        // The SDK level is lowered to 18 only after setup and before pausing, so only the leave
        // path sees the old version. The spin then runs to its reward without any return.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.JELLY_BEAN_MR2);
        screen.pause().stop();
        runUntil(LevelGamesTest::rewardShown);
        assertEquals(GameState.READY, spin.gameManager.state);
    }

    @Test
    public void aSlotsPlayTheServerDoesNotAnswerWinsNothingAndTheHeaderKeepsTheBalance() throws Exception {
        // Seeds the local balance with 70 and starts no server-side credit. The header must still
        // read 70 after a play the server never answered.
        UserDataStore.getInstance().setCoins(70);
        SlotActivity slots = Robolectric.buildActivity(SlotActivity.class).setup().get();
        runUntil(() -> slots.infoLoaded);
        // Half a second after the info loads, before the server is stopped and the start button
        // pressed.
        run(500);
        server.stop();
        press(slots, R.id.start_button);
        runUntil(LevelGamesTest::rewardShown);
        assertEquals(slots.getString(R.string.reward_dialog_coins_zero), rewardName());
        runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("70", ((TextView) slots.findViewById(R.id.header_coins_tv)).getText().toString());
    }

    /** The symbol (0..4) each reel shows. */
    private static List<Integer> reels(SlotActivity slots) {
        // Each WheelView's current item is the symbol that reel shows. The list order is first,
        // second, third reel.
        return Arrays.asList(((WheelView) slots.findViewById(R.id.slotview_first)).getCurrentItem(),
                ((WheelView) slots.findViewById(R.id.slotview_second)).getCurrentItem(),
                ((WheelView) slots.findViewById(R.id.slotview_third)).getCurrentItem());
    }

    @Test
    public void aSlotsPlayAsksTheServerAndTheReelsShowItsRewardTier() throws Exception {
        SlotActivity slots = Robolectric.buildActivity(SlotActivity.class).setup().get();
        runUntil(() -> slots.infoLoaded);
        press(slots, R.id.start_button);
        runUntil(LevelGamesTest::rewardShown);
        int reward = coins();
        List<Integer> shown = reels(slots);
        if (reward == 0) {
            // Without a reward, the three reels must all differ: a set of three distinct symbols
            // has size 3.
            assertEquals(3, new HashSet<>(shown).size());
        } else {
            // The reward's position in rewardList picks its symbol from the table below. For
            // example, a reward at position 2 must show three 2s.
            int tier = Arrays.asList(games.slotsGrowth.gameConfig.rewardList.split(",")).indexOf(String.valueOf(reward));
            int symbol = new int[] {0, 4, 2, 3, 0, 1}[tier];
            assertEquals(Arrays.asList(symbol, symbol, symbol), shown);
        }
    }

    @Test
    public void eachRewardTierHasItsSymbolAndNoWinThreeDifferentOnes() throws Exception {
        SlotActivity slots = Robolectric.buildActivity(SlotActivity.class).setup().get();
        runUntil(() -> slots.infoLoaded);
        run(500);
        // The first five rewards each get a symbol from the matching slot of symbols. The 0 and
        // the 7, which has no tier, must both show three different symbols.
        int[] rewards = {5, 10, 20, 50, 100, 0, 7};
        int[] symbols = {4, 2, 3, 0, 1};
        GameItem item = games.slotsGrowth.gameItem;
        for (int i = 0; i < rewards.length; i++) {
            // Calls onItemUsed directly with the reward, bypassing the server. The 7000 ms run
            // lets the reels come to rest before they are read.
            slots.onItemUsed(rewards[i], item, 1000);
            run(7000);
            List<Integer> shown = reels(slots);
            if (i < symbols.length) {
                assertEquals(Arrays.asList(symbols[i], symbols[i], symbols[i]), shown);
            } else {
                assertEquals(3, new HashSet<>(shown).size());
            }
        }
    }
}
