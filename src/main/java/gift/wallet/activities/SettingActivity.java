/*
 * Settings screen with the coin balance, switches for the daily reminder and background music, and
 * rows that open the store page, a feedback email, the balance screen and the invite screen.
 * findViews sets each switch's saved state before setupListeners adds the change listeners, so
 * restoring that state does not fire them. Every row click first posts a click-sound event on
 * EventBus, then dispatches on the view id.
 */
package gift.wallet.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kyleduo.switchbutton.SwitchButton;
import com.evsavel.giftcommon.cache.CacheCleaner;

import gift.wallet.R;
import gift.wallet.modules.audio.ActivityTracker;
import gift.wallet.modules.audio.SoundManager;
import gift.wallet.modules.model.PlayDefaultClickSoundEvent;
import gift.wallet.modules.preferences.AppPreferences;
import gift.wallet.modules.preferences.SettingPreferences;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.util.FeedbackHelper;
import gift.wallet.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置界面
 */
public class SettingActivity extends WalletActivity implements View.OnClickListener {

    private RelativeLayout reviewRow, contentRow;

    private TextView coinsText;

    private SwitchButton dailyReminderSwitch;
    private SwitchButton bgMusicSwitch = null;

    private ImageView backIcon;

    private RelativeLayout inviteRow =null;
    private RelativeLayout balanceRow =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViews();
        setupListeners();
    }

    private void findViews() {
        reviewRow = findViewById(R.id.how_to_use_review_rl);
        contentRow = findViewById(R.id.how_to_use_content_us_rl);

        coinsText = findViewById(R.id.header_coins_tv);
        backIcon = findViewById(R.id.back_home_iv);

        dailyReminderSwitch = findViewById(R.id.setting_daily_reminder_switch_btn);
        // Checked from the saved preference here, before any listener is set. This does not save
        // the value again or show a toast.
        dailyReminderSwitch.setChecked(SettingPreferences.isRemindFreeChest());

        reviewRow.setOnClickListener(this);
        contentRow.setOnClickListener(this);
        // The coin text gets this listener, but its id has no case in onClick, so a tap on it only
        // plays the click sound.
        coinsText.setOnClickListener(this);
        backIcon.setOnClickListener(this);

        inviteRow = findViewById(R.id.invite_friend_rl);
        inviteRow.setOnClickListener(this);

        bgMusicSwitch = findViewById(R.id.setting_bgmusic_switch_but);
        bgMusicSwitch.setChecked(SettingPreferences.isPlayingMusic());

        balanceRow = findViewById(R.id.setting_balance_rl);
        balanceRow.setOnClickListener(this);
    }

    private void setupListeners() {
        coinsText.setText(String.valueOf(UserDataStore.getInstance().getCoins()));

        dailyReminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every reminder toggle posts a PlayDefaultClickSoundEvent on the default bus before saving
                // the choice.
                EventBus.getDefault().post(new PlayDefaultClickSoundEvent());
                if (isChecked) {
                    enableReminder();
                } else {
                    disableReminder();
                }
            }
        });

        // Unlike the reminder switch, this one posts no click-sound event. It saves the choice and
        // plays or pauses the background sound at once.
        bgMusicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SettingPreferences.setPlayingMusic(true);
                    SoundManager.getInstance().play();
                } else {
                    SettingPreferences.setPlayingMusic(false);
                    SoundManager.getInstance().pause();
                }
            }
        });

    }

    private void openStore() {
        try {
            // Tries the store app's market scheme first. If no activity can handle it, the
            // ActivityNotFoundException branch opens the same app page over https.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=gift.wallet.coinheros"));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=gift.wallet.coinheros"));
            startActivity(intent);
        }
    }

    private void showContentUs() {
        FeedbackHelper.sendFeedbackEmail(this, null);
    }

    private void enableReminder() {
        SettingPreferences.setRemindFreeChest(true);
        // The toast confirms the new reminder setting right after it is saved. disableReminder
        // does the same for the off state.
        Toast.makeText(this, getString(R.string.setting_reminder_open), Toast.LENGTH_SHORT).show();
    }

    private void disableReminder() {
        SettingPreferences.setRemindFreeChest(false);
        Toast.makeText(this, getString(R.string.setting_reminder_close), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // Posted before the switch, so every click plays the sound, including back and clicks that
        // match no case.
        EventBus.getDefault().post(new PlayDefaultClickSoundEvent());
        switch (v.getId()) {
            case R.id.how_to_use_review_rl: {
                openStore();
                break;
            }
            case R.id.how_to_use_content_us_rl: {
                showContentUs();
                break;
            }
            case R.id.back_home_iv: {
                finish();
                break;
            }
            case R.id.setting_balance_rl: {
                Intent intent = new Intent(SettingActivity.this, BalanceActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.invite_friend_rl: {
                Intent intent = new Intent(SettingActivity.this, InviteFriendsActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.debug_rl: {
                // Clears the app cache, records a new user time and shows a toast. It then
                // finishes every tracked activity and ends the process, so the next launch starts
                // from the cleared state.
                CacheCleaner.clearCache(getApplicationContext());
                AppPreferences.getInstance().saveNewUserTime();
                ToastUtils.showToast(this, "缓存清除成功，生成新用户");

                for (Activity activity : ActivityTracker.activities) {
                    activity.finish();
                }
                System.exit(0);
                break;
            }
            default:
                break;
        }
    }

}
