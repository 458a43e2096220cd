/*
 * Tests the local stores that GameApplication opens, and the jobs that read them.
 * SettingPreferences' music switch, which AppPreferences also reports, decides whether
 * SoundManager starts its background player. AppPreferences counts launches and guide flags, and
 * GameSession holds a level-up record. UserDataStore keeps one cooldown start time per saved item,
 * so saving one chest or game must move only that item's time.
 */
package gift.wallet.modules.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;
import android.media.MediaPlayer;

import com.brimevia.gameservice.service.game.pojo.FreeChest;
import com.brimevia.gameservice.service.game.pojo.GameConfig;
import com.brimevia.gameservice.service.game.pojo.LevelGameCommonInfo;
import com.brimevia.gameservice.service.game.pojo.VideoChest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import gift.wallet.game.session.LevelUpInfo;
import gift.wallet.game.session.GameSession;
import gift.wallet.game.type.GrowthType;
import gift.wallet.modules.audio.SoundManager;
import gift.wallet.modules.audio.SoundPlayer;
import gift.wallet.util.MiscUtils;

/** The local stores as GameApplication opens them, and the jobs that read them. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void musicFollowsTheSettingsSwitch() throws Exception {
        // Gives every media source a 1000 ms duration, so the shadow player can prepare and play
        // without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SoundManager sound = SoundManager.getInstance();
        sound.init(RuntimeEnvironment.getApplication());

        SettingPreferences.setPlayingMusic(false);
        assertFalse(AppPreferences.getInstance().isPlayingMusic());
        sound.play();
        // With music off, the player is either not created or not playing. The null check covers
        // both.
        assertFalse(bgm(sound) != null && bgm(sound).isPlaying());

        SettingPreferences.setPlayingMusic(true);
        sound.play();
        assertTrue(bgm(sound).isPlaying());
        sound.pause();
        assertFalse(bgm(sound).isPlaying());
    }

    @Test
    public void launchGuideAndLevelUpRecordPersist() {
        // the first launch counts once the app is left; its install time counts from its start
        AppPreferences prefs = AppPreferences.getInstance();
        assertEquals(0, prefs.getLaunchCount());
        assertFalse(MiscUtils.isSessionExpired());
        // Hiding the UI is what counts the launch: the count moves from 0 to 1 only after
        // onTrimMemory.
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertEquals(1, prefs.getLaunchCount());

        assertTrue(prefs.isGuideShown(AppPreferences.GuideKey.FIRST_GUIDE_KEY));
        prefs.markGuideShown(AppPreferences.GuideKey.FIRST_GUIDE_KEY);
        // isGuideShown returns true until markGuideShown is called for that key, and false
        // afterwards. Other keys keep returning true.
        assertFalse(prefs.isGuideShown(AppPreferences.GuideKey.FIRST_GUIDE_KEY));
        assertTrue(prefs.isGuideShown(AppPreferences.GuideKey.SECOND_GUIDE_KEY));

        // Only previousLevel, currentLevel, value and coins are asserted. The record reads 4, 5, 5
        // and 300 after the round trip through GameSession.
        GameSession.getInstance().setLevelUp(new LevelUpInfo(4, 5, 300, 40, 10, 200));
        LevelUpInfo record = GameSession.getInstance().getLevelUp();
        assertEquals(4, record.previousLevel);
        assertEquals(5, record.currentLevel);
        assertEquals(5, record.value);
        assertEquals(300, record.coins);
        GameSession.getInstance().clearLevelUp();
        assertEquals(null, GameSession.getInstance().getLevelUp());
    }

    @Test
    public void aChestOrGameSavedRestartsOnlyItsOwnCooldown() throws Exception {
        UserDataStore store = UserDataStore.getInstance();
        GameConfig config = new GameConfig();
        config.freeChest = new FreeChest();
        config.videoChest = new VideoChest();
        store.saveGameConfig(config);
        // Each getter returns the start time stored when its item was last saved. These four
        // values are the baseline for the checks below.
        long chest = store.getFreeChestCooldown();
        long draw = store.getLuckyDrawCooldown();
        long slot = store.getLevelGameCooldown(GrowthType.Slot);
        long slotAd = store.getLevelAdCooldown(GrowthType.Slot);

        // The 20 ms pauses make sure the millisecond clock has moved, so a restarted cooldown is
        // strictly greater than the old one.
        Thread.sleep(20);
        store.setFreeChest(new FreeChest());
        assertEquals(draw, store.getLuckyDrawCooldown());
        assertTrue(store.getFreeChestCooldown() > chest);
        chest = store.getFreeChestCooldown();

        Thread.sleep(20);
        // Saving a video chest moves getLuckyDrawCooldown and leaves the free chest's time alone.
        store.setVideoChest(new VideoChest());
        assertEquals(chest, store.getFreeChestCooldown());
        assertTrue(store.getLuckyDrawCooldown() > draw);

        Thread.sleep(20);
        store.saveLevelGameInfo(new LevelGameCommonInfo(), GrowthType.Spin);
        assertEquals(chest, store.getFreeChestCooldown());
        assertEquals(slot, store.getLevelGameCooldown(GrowthType.Slot));
        // getLevelAdCooldown returns a Long, so longValue keeps assertEquals on its long overload.
        assertEquals(slotAd, store.getLevelAdCooldown(GrowthType.Slot).longValue());
        // Saving Spin's info restarts only Spin's game cooldown. Both of Slot's times stay at
        // their baseline.
        assertTrue(store.getLevelGameCooldown(GrowthType.Spin) > slot);
        assertTrue(store.getFreeChest() != null && store.getVideoChest() != null);
    }

    /**
     * Reaches the private MediaPlayer by reflection, in two steps: SoundManager's soundPlayer,
     * then that player's bgmPlayer. It returns null while no background player exists.
     */
    private static MediaPlayer bgm(SoundManager sound) throws Exception {
        Field field = SoundManager.class.getDeclaredField("soundPlayer");
        field.setAccessible(true);
        Field bgm = SoundPlayer.class.getDeclaredField("bgmPlayer");
        bgm.setAccessible(true);
        return (MediaPlayer) bgm.get(field.get(sound));
    }
}
