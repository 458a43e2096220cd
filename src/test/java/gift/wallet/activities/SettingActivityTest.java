/*
 * Checks the settings screen without a server: the music switch pauses and resumes the background
 * player held inside SoundManager, the reminder switch decides whether ChestNotificationScheduler
 * sets any alarm, and the rows start the rating, mail, balance and invite screens. The second test
 * finishes HowToUseActivity through its button and TosActivity through back, after checking that
 * the terms page is loaded from a bundled asset.
 */
package gift.wallet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.webkit.WebView;

import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import gift.wallet.R;
import gift.wallet.modules.audio.SoundManager;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.modules.widgets.ChestNotificationScheduler;

/** Settings (music and reminder switches, rate, contact, balance, invite), how to use and the terms. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Reaches the background player through the private fields soundPlayer and bgmPlayer, so
     * renaming either breaks this only at run time.
     */
    private static MediaPlayer music() {
        Object player = ReflectionHelpers.getField(SoundManager.getInstance(), "soundPlayer");
        return ReflectionHelpers.getField(player, "bgmPlayer");
    }

    @Test
    public void switchesDriveMusicAndChestRemindersAndTheRowsOpenTheirTargets() {
        // Every media source reports a 1000 ms duration and no preparation delay, so the shadow
        // player can prepare and play at once.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The player must be created and playing before the music switch is toggled, or there is
        // nothing to pause.
        SoundManager.getInstance().init(setting);
        SoundManager.getInstance().play();
        FullyUserInfo user = new FullyUserInfo();
        // The id is set so the contact mail body can be checked for it.
        user.userId = "u-42";
        UserDataStore.getInstance().setUserInfo(user);

        // Each click toggles the switch: the first stops the music, the second starts it again.
        setting.findViewById(R.id.setting_bgmusic_switch_but).performClick();
        assertFalse(music().isPlaying());
        setting.findViewById(R.id.setting_bgmusic_switch_but).performClick();
        assertTrue(music().isPlaying());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) setting.getSystemService(Context.ALARM_SERVICE));
        setting.findViewById(R.id.setting_daily_reminder_switch_btn).performClick();
        assertEquals(setting.getString(R.string.setting_reminder_close), ShadowToast.getTextOfLatestToast());
        // With reminders switched off, both scheduling calls set no alarm; after switching back
        // on, one free-chest call adds exactly one alarm.
        ChestNotificationScheduler.scheduleFreeChestReminder();
        ChestNotificationScheduler.scheduleVideoChestReady(60000);
        assertEquals(0, alarms.getScheduledAlarms().size());
        setting.findViewById(R.id.setting_daily_reminder_switch_btn).performClick();
        assertEquals(setting.getString(R.string.setting_reminder_open), ShadowToast.getTextOfLatestToast());
        ChestNotificationScheduler.scheduleFreeChestReminder();
        assertEquals(1, alarms.getScheduledAlarms().size());

        setting.findViewById(R.id.how_to_use_review_rl).performClick();
        // The rating row starts an intent whose data is the store details URI for the app's
        // package.
        assertEquals("market://details?id=gift.wallet.coinheros", shadowOf(setting).getNextStartedActivity().getDataString());
        setting.findViewById(R.id.how_to_use_content_us_rl).performClick();
        // The contact row starts a chooser, so the send intent is read from its EXTRA_INTENT
        // extra.
        Intent mail = shadowOf(setting).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("userId: u-42"));
        setting.findViewById(R.id.setting_balance_rl).performClick();
        assertEquals(BalanceActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        setting.findViewById(R.id.invite_friend_rl).performClick();
        assertEquals(InviteFriendsActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void howToUseClosesOnItsButtonAndTheTermsShowTheBundledPageUntilBack() throws Exception {
        HowToUseActivity howToUse = Robolectric.buildActivity(HowToUseActivity.class).setup().get();
        howToUse.findViewById(R.id.how_to_use_btn).performClick();
        assertTrue(howToUse.isFinishing());

        TosActivity tos = Robolectric.buildActivity(TosActivity.class).setup().get();
        assertEquals("file:///android_asset/ToS.html", shadowOf((WebView) tos.findViewById(R.id.tos_webview)).getLastLoadedUrl());
        // Opening the asset proves the page is bundled, not just that its URL was requested.
        tos.getAssets().open("ToS.html").close();
        tos.onBackPressed();
        assertTrue(tos.isFinishing());
    }
}
