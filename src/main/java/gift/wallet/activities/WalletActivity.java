/*
 * Activity that keeps a header of coins, level and experience in step with UserDataStore and
 * reacts to app-wide EventBus events. onCreate registers with the default EventBus and onDestroy
 * unregisters, so every subscriber method runs only between those two calls, while onResume and
 * onPause toggle the resumed flag that decides whether a pushed offer shows its reward dialog
 * here. refreshHeader looks up the header views and redraws them through onUpdateUserCoinsEvent,
 * which reads all values from UserDataStore; the offer handler and the level check update that
 * store from the server and then redraw or record the change. Sound events map to SoundManager
 * indices, and a sticky device-token event is passed to PushManager.
 */
package gift.wallet.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsavel.giftcommon.analytics.Analytics;
import com.brimevia.gameservice.api.ApiCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.net.GameServiceException;
import com.brimevia.gameservice.service.user.UserService;
import com.brimevia.gameservice.service.user.response.ExtendedUserConfigResponse;
import com.brimevia.gameservice.service.user.response.LevelUserResponse;
import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;
import com.umeng.analytics.MobclickAgent;

import gift.wallet.R;
import gift.wallet.game.session.LevelUpInfo;
import gift.wallet.game.session.GameSession;
import gift.wallet.modules.activity.SkinActivity;
import gift.wallet.modules.audio.ActivityTracker;
import gift.wallet.modules.audio.SoundManager;
import gift.wallet.modules.ifunapi.entity.balance.OfferDetails;
import gift.wallet.modules.model.OfferNotificationEvent;
import gift.wallet.modules.model.PlayDefaultClickSoundEvent;
import gift.wallet.modules.model.UpdateUserCoinsEvent;
import gift.wallet.modules.model.PlayLuckySpinSoundEvent;
import gift.wallet.modules.model.PlayFireFingerTapSoundEvent;
import gift.wallet.modules.model.PlayWinSoundEvent;
import gift.wallet.modules.model.DeviceTokenEvent;
import gift.wallet.modules.model.PlayGetCoinsSoundEvent;
import gift.wallet.modules.model.PlayCoinFlyEvent;
import gift.wallet.modules.preferences.AppPreferences;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.modules.push.PushManager;
import gift.wallet.modules.widgets.ChestNotificationScheduler;
import gift.wallet.views.dialogs.RewardDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 响应更新Coin事件的Activity基类。
 */
public class WalletActivity extends SkinActivity implements View.OnClickListener {
    /**
     * The five header views stay null until refreshHeader looks them up, and any of them stays
     * null when the layout has no view with that id, since findViewById then returns null; that is
     * why onUpdateUserCoinsEvent checks each view on its own.
     */
    protected TextView coinsHeaderText;
    protected TextView headerCoinsText;
    protected TextView levelText;

    protected ProgressBar levelProgress;
    protected TextView xpText;

    /**
     * Holds this activity once onCreate has run and is null before that.
     */
    protected Context context = null;

    protected boolean enabled = true;

    protected boolean sessionStarted = false;

    protected boolean rewardShown = false;

    /** Between onResume and onPause: only the screen in front shows a pushed offer's reward. */
    private boolean resumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called right after super.onCreate so the slide animations apply to the transition that
        // opens this screen.
        overridePendingTransition(R.anim.activity_slide_in,
                R.anim.activity_slide_out);
        // With no window background drawable, only the layout paints the screen and the default
        // window background is not drawn beneath it.
        this.getWindow().setBackgroundDrawable(null);
        // Registering delivers the last posted DeviceTokenEvent at once, because
        // onUmengDevicetokenGot is sticky; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        this.context = this;

        // getClass() gives the runtime class, so a subclass is tracked under its own simple name
        // rather than this one.
        ActivityTracker.addTrackedClass(getClass().getSimpleName());
    }

    /**
     * 刷新header
     */
    public void refreshHeader() {
        // The three views checked here are only assigned in the lookup branch below, so once
        // lookup has found them each later call just redraws; if the layout lacks any of the
        // three, the lookup runs again on every call.
        if (this.levelProgress != null && this.coinsHeaderText != null && this.levelText != null) {
            //如果有状态刷新状态
            this.onUpdateUserCoinsEvent(new UpdateUserCoinsEvent());
        } else {
            //查找控件
            try {
                // A view of another type under one of these ids throws ClassCastException, which
                // the catch below logs, leaving the fields after it unassigned.
                this.levelProgress = ((ProgressBar) this
                        .findViewById(R.id.mappage_head_tickets_progressbar));
                this.coinsHeaderText = ((TextView) this
                        .findViewById(R.id.new_header_coins_tv));
                this.levelText = ((TextView) this
                        .findViewById(R.id.new_head_level_tv));
                this.xpText = ((TextView) this
                        .findViewById(R.id.mappage_head_xp_value_tv));
                this.headerCoinsText = ((TextView) this
                        .findViewById(R.id.header_coins_tv));

                this.onUpdateUserCoinsEvent(new UpdateUserCoinsEvent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        MobclickAgent.onResume(this);

        // Running on every resume redraws coins and level that changed while another screen was in
        // front.
        refreshHeader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep a reference to the destroyed activity and keep calling
        // its handlers.
        EventBus.getDefault().unregister(this);
    }

    /**
     * These handlers use model classes only as event types. The payload is ignored, and each type
     * plays one SoundManager index; PlayWinSoundEvent and PlayLuckySpinSoundEvent both play 4.
     */
    @Subscribe
    public void onPlayFireFingerTapSoundEvent(PlayFireFingerTapSoundEvent event) {
        SoundManager.getInstance().playSound(1);
    }

    @Subscribe
    public void onPlayDefaultClickSoundEvent(PlayDefaultClickSoundEvent event) {
        SoundManager.getInstance().playSound(5);
    }

    @Subscribe
    public void onPlayGetCoinsSoundEvent(PlayGetCoinsSoundEvent event) {
        SoundManager.getInstance().playSound(3);
    }

    @Subscribe
    public void onPlayWinSoundEvent(PlayWinSoundEvent event) {
        SoundManager.getInstance().playSound(4);
    }

    @Subscribe
    public void onPlayCoinFlyEvent(PlayCoinFlyEvent event) {
        SoundManager.getInstance().playSound(14);
    }

    @Subscribe
    public void onPlayLuckySpinSoundEvent(PlayLuckySpinSoundEvent event) {
        SoundManager.getInstance().playSound(4);
    }

    /**
     * Because the subscription is sticky, the last DeviceTokenEvent is delivered again each time a
     * WalletActivity registers, so the upload can run once per created screen; a null token is
     * skipped.
     */
    @Subscribe(sticky = true)
    public void onUmengDevicetokenGot(DeviceTokenEvent event) {
        if (event.text != null) {
            PushManager.getInstance().uploadDeviceToken(event.text);
        }
    }

    /**
     * Shows the reward dialog for a pushed offer. It returns silently when this screen is not in
     * front (the offer stays stored for home to show on its resume), when the event, its
     * notification or the offer is null, or when the offer has zero or fewer coins.
     */
    @Subscribe
    public void onOfferNotificationGot(OfferNotificationEvent event) {
        if (!resumed || event == null || event.notification == null) {
            return;
        }

        // The coin amount of the offer is its change field; everything below is skipped unless it
        // is above zero.
        final OfferDetails offer = event.notification.balance;

        if (offer == null || offer.change <= 0) {
            return;
        }

        // The null check comes first because equals is called on the type itself; only the
        // "Special Task" type is logged.
        if (event.notification.type != null && event.notification.type.equals("Special Task")) {
            Analytics.logEvent("special_offer", "show", "rewarddialog");
        }
        // Every registered WalletActivity, this one included, plays the get-coins sound.
        EventBus.getDefault().post(new PlayGetCoinsSoundEvent());

        final RewardDialog rewardDialog = new RewardDialog(this);

        // The base is the locally stored balance, read before the server refresh below updates it.
        // Both the amount and the bonus are offer.change.
        rewardDialog.setBaseCoins(UserDataStore.getInstance().getCoins());
        rewardDialog.setCoinsName(getString(R.string.game_special));
        rewardDialog.setNumImageRes(R.drawable.coins);
        rewardDialog.setCoinsAmount(offer.change);
        rewardDialog.setBonusCoins(offer.change);
        rewardDialog.setShadowRes(R.drawable.dialog_get_coins_shadow_bg);
        rewardDialog.setIconRes(R.drawable.dialog_get_coins_box);
        rewardDialog.setHaloRes(R.drawable.dialog_get_coins_halo_bg);
        // The dialog is shown, put in its loading state, and after 3000 ms switched to playing the
        // reward through a Handler post.
        rewardDialog.show();

        rewardDialog.showLoading();
        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                rewardDialog.playRewardAfterDelay();
            }
        }, 3000L);
        // The stored offer flag and the pending push notification are cleared once the dialog is
        // up, before the server answers.
        AppPreferences.getInstance().clearOfferBonusGot();
        ChestNotificationScheduler.cancelUpushNotification();
        UserService service = ServiceFactory.create(UserService.class);
        // On success the local coin count is replaced by the server's value and the header is
        // redrawn; a response with no user leaves the stored value as it was.
        service.refreshUserCoins(UserDataStore.getInstance().getUserId(), new ApiCallback<ExtendedUserConfigResponse>() {
            @Override
            public void onError(GameServiceException e) {

            }

            @Override
            public void onSuccess(ExtendedUserConfigResponse response) {
                if (response.user != null) {
                    UserDataStore.getInstance().setCoins(response.user.coins);
                    onUpdateUserCoinsEvent(new UpdateUserCoinsEvent());
                }
            }

        });
    }

    protected void setEnabled(boolean b) {
        this.enabled = b;
    }

    @Subscribe
    public void onUpdateUserCoinsEvent(UpdateUserCoinsEvent event) {
        // Progress is a percentage by integer division, e.g. curExp 30 and totalExp 120 give 3000
        // / 120 = 25, and the text reads "30/120".
        if (this.levelProgress != null && this.xpText != null) {
            int curExp = UserDataStore.getInstance().getUserInfo().currentLevelExp;
            int totalExp = UserDataStore.getInstance().getUserInfo().levelUpNeedExp;
            this.levelProgress.setProgress(curExp * 100 / totalExp);
            this.xpText.setText(curExp + "/" + totalExp);
        }
        // Both coin views show the same stored value; either may be absent from a given layout.
        if (this.coinsHeaderText != null) {
            this.coinsHeaderText.setText(String.valueOf(UserDataStore.getInstance().getCoins()));
        }
        if (this.headerCoinsText != null) {
            this.headerCoinsText.setText(String.valueOf(UserDataStore.getInstance().getCoins()));
        }
        if (this.levelText != null) {
            this.levelText.setText(String.valueOf(UserDataStore.getInstance().getUserInfo().level));
        }
    }


    /**
     * Runs only when stored experience has reached the threshold, e.g. 120 of 120; otherwise no
     * request is made.
     */
    protected void checkLevelUp() {
        if (UserDataStore.getInstance().getUserInfo().currentLevelExp >= UserDataStore.getInstance().getUserInfo().levelUpNeedExp) {
            UserService service = ServiceFactory.create(UserService.class);
            service.refreshUserLevel(UserDataStore.getInstance().getUserId(), new ApiCallback<LevelUserResponse>() {
                @Override
                public void onError(GameServiceException e) {

                }

                @Override
                public void onSuccess(LevelUserResponse result) {
                    FullyUserInfo userInfo = UserDataStore.getInstance().getUserInfo();

                    // LevelUpInfo must be built before the stored fields are overwritten below,
                    // since it takes the old level, coins and experience; e.g. server coins 1500
                    // against local 1200 record a gain of 300.
                    LevelUpInfo levelUp = new LevelUpInfo(userInfo.level, result.user.level,
                            result.user.coins - userInfo.coins, userInfo.currentLevelExp, result.user.currentLevelExp, userInfo.levelUpNeedExp);
                    Log.e("refresh", result.user.coins + "||" + userInfo.coins);
                    GameSession.getInstance().setLevelUp(levelUp);
                    // The server's level, threshold, experience and coins are copied onto the
                    // stored user info and saved back, so later header redraws show the new level.
                    userInfo.levelUpNeedExp = result.user.levelUpNeedExp;
                    userInfo.level = result.user.level;
                    userInfo.currentLevelExp = result.user.currentLevelExp;
                    userInfo.coins = result.user.coins;
                    UserDataStore.getInstance().setUserInfo(userInfo);
                    Analytics.logLevelUp(result.user.level);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * REORDER_TO_FRONT brings an existing instance in the task to the front instead of creating
     * another; the context argument only builds the Intent, and startActivity is called on this
     * activity.
     */
    protected void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    protected void startMapActivity(Context context) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
}
