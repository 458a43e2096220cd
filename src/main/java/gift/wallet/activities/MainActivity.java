/*
 * Runs the home screen: a horizontally auto-scrolling list of game and promo slides, a silver
 * chest and a golden chest with cooldown countdowns, side buttons with badges, and an experience
 * bar that animates the points earned in a game session. In onCreate the views are found, the
 * slide list is built, and ad and video setup starts. In onResume this class posts EventBus events
 * that its own subscribers handle to refresh the list, the chests and the badges. onPause and
 * onStop stop the list polling, the chest animations and the floating-star timer. onDestroy
 * schedules chest notifications, and the next resume cancels them. Network calls made through
 * ServiceFactory write their results to UserDataStore and then post events, so the screen redraws
 * from the stored data.
 */
package gift.wallet.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.event.MessageEvent;
import com.evsavel.giftcommon.util.TimeUtils;
import gift.wallet.util.ToastUtils;
import com.brimevia.gameservice.api.ApiCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.core.util.BackgroundRunner;
import com.brimevia.gameservice.net.GameServiceException;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.pojo.BaseGameItem;
import com.brimevia.gameservice.service.game.pojo.FreeChest;
import com.brimevia.gameservice.service.game.pojo.GameConfig;
import com.brimevia.gameservice.service.game.pojo.VideoChest;
import com.brimevia.gameservice.service.game.response.ChestForTimeResponse;
import com.brimevia.gameservice.service.user.UserService;
import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;
import com.brimevia.gameservice.service.user.pojo.SimpleUserInfo;
import com.brimevia.gameservice.service.user.pojo.UiParamsConfig;
import com.brimevia.gameservice.service.user.pojo.VideoConfigs;
import com.brimevia.gameservice.service.user.response.ExtendedUserConfigResponse;

import gift.wallet.R;
import gift.wallet.adapter.AutoPollAdapter;
import gift.wallet.game.config.LevelConfigManager;
import gift.wallet.game.session.LevelUpInfo;
import gift.wallet.game.session.GameSession;
import gift.wallet.game.session.GameStats;
import gift.wallet.game.view.LuckySpinActivity;
import gift.wallet.modules.appwall.MobvistaLauncher;
import gift.wallet.modules.offerwall.OfferWallManager;
import gift.wallet.modules.playable.PlayableAdManager;
import gift.wallet.modules.video.NoOpVideoAdListener;
import gift.wallet.modules.video.VideoAd;
import gift.wallet.modules.video.VideoManager;
import gift.wallet.modules.animation.CoinCollectEffect;
import gift.wallet.modules.animation.ParticleBurst;
import gift.wallet.modules.animation.StarEffect;
import gift.wallet.modules.audio.SoundManager;
import gift.wallet.modules.dialog.RewardDialogManager;
import gift.wallet.modules.model.OfferNotificationEvent;
import gift.wallet.modules.model.UpdateUserCoinsEvent;
import gift.wallet.modules.model.UpdateVideoChestEvent;
import gift.wallet.modules.model.UpdateFreeChestEvent;
import gift.wallet.modules.model.RefreshGameListEvent;
import gift.wallet.modules.model.ShowFreeChestDialogEvent;
import gift.wallet.modules.model.UpdateBadgesEvent;
import gift.wallet.modules.model.HomeResumedEvent;
import gift.wallet.modules.preferences.AppPreferences;
import gift.wallet.modules.preferences.SettingPreferences;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.modules.push.payload.OffersNotification;
import gift.wallet.modules.config.ThemeManager;
import gift.wallet.modules.widgets.ChestDialogHelper;
import gift.wallet.modules.widgets.ChestNotificationScheduler;
import gift.wallet.modules.ifunapi.entity.game.GameOffer;
import gift.wallet.modules.ifunapi.response.PullGameWallResponse;
import gift.wallet.modules.special.SpecialActivity;
import gift.wallet.offers.OfferCallback;
import gift.wallet.util.DurationFormatter;
import gift.wallet.util.ErrorDialogs;
import gift.wallet.util.MiscUtils;
import gift.wallet.util.UiUtils;
import gift.wallet.views.customviews.AutoPollRecyclerView;
import gift.wallet.views.dialogs.RewardDialog;
import gift.wallet.views.dialogs.SecondStepGuideDialog;
import gift.wallet.views.dialogs.TipsDialog;
import gift.wallet.views.holder.SlideItem;
import gift.bombclick.BombClickManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own click, touch and offer callback, and setupRecycler passes it to the
 * AutoPollAdapter constructor twice.
 */
public class MainActivity extends WalletActivity implements
        View.OnClickListener, View.OnTouchListener, OfferCallback {

    /**
     * Horizontal layout manager for the slide list; both refresh paths scroll it to index 4 after
     * notifying the adapter.
     */
    private LinearLayoutManager mLayoutManager;

    /**
     * Holds only the most recent silver-chest reward dialog; each successful chest open replaces
     * it.
     */
    private RewardDialog mRewardDialog = null;
    /**
     * Created in initOffers. The surprise icon and onOfferResult show its current ad only when
     * isReady reports true, and otherwise fall back to other actions.
     */
    private PlayableAdManager offerManager = null;
    private AutoPollRecyclerView mAutoPollRecyclerView;
    private AutoPollAdapter mAutoPollAdapter;
    /**
     * Handed to the adapter in setupRecycler. refreshItems and refreshRecyclerViewController
     * change this list and then notify the adapter.
     */
    private List<SlideItem> items;
    private ImageView cashImage;
    private ImageView clawCraneImage;

    private int unusedCounter = 0;
    /**
     * Experience value shown while the progress countdown runs; it starts at the session's
     * oldLevelExp and goes up by one on each tick.
     */
    private int gameProgress = 0;


    /**
     * Both bursts are created lazily in onWindowFocusChanged, so the chest methods null-check them
     * before starting or cancelling animations.
     */
    private ParticleBurst silverChestBurst;
    private ParticleBurst goldenChestBurst;
    /**
     * Created on the first floating-item spawn and reused for every later one.
     */
    private StarEffect starEffect;

    /**
     * Non-null only while a floating-star timer is scheduled; onStop cancels it and clears the
     * field so the next focus change schedules a new one.
     */
    private FloatTimerTask timerTask;

    /**
     * java.util.Timer runs this on its own background thread, so the view work is posted to the UI
     * thread.
     */
    class FloatTimerTask extends TimerTask {
        @Override
        public void run() {


            runOnUiThread(new Runnable() { // UI thread
                @Override
                public void run() {
                    spawnFloatingItem();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        // The order matters: setupRecycler needs the recycler view that findViews looks up, and
        // setupBackground calls refreshItems, which adds to the items list and notifies the
        // adapter that setupRecycler creates.
        findViews();
        setupRecycler();
        setupBackground();
        setupHomeFeatures();

        // Ad setup runs after the views exist, because onClick and onOfferResult read
        // offerManager.
        initOffers();
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        // Rebuilds the gradient and, through refreshItems, the slide covers, so both pick up the
        // new theme's colors and drawables.
        setupBackground();
    }

    private RelativeLayout backgroundLayout;
    private CoinCollectEffect coinCollectEffect = null;
    private TextView mTextMap;
    private TextView mTextCLAWCRANE;

    /**
     * Reads the start and end colors from the current theme, fills the background with a
     * top-to-bottom gradient, and then rebuilds the slide list.
     */
    private void setupBackground() {
        int[] color = new int[2];
        color[0] = ThemeManager.getInstance().getColor("home_bg_start_color");
        color[1] = ThemeManager.getInstance().getColor("home_bg_end_color");

        GradientDrawable linearGradient = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                color);
        linearGradient.setShape(GradientDrawable.RECTANGLE);
        linearGradient.setGradientRadius(270);
        backgroundLayout.setBackground(linearGradient);
        refreshItems();

    }

    /**
     * Empties the list and refills it in a fixed order. A slide is added for each of the three
     * games that has a growth config in the stored GameConfig, and then the extra slides from
     * buildItemList follow.
     */
    private void refreshItems() {
        if (items != null) {
            items.clear();
        }

        // GameConfig is read without a null check, so UserDataStore must already hold a config
        // when this runs.
        GameConfig gameConfig = UserDataStore.getInstance().getGameConfig();
        Drawable luckySpinCoverDrawable = ThemeManager.getInstance().loadDrawable("home_cover_spin_default1");
        Drawable luckySpinCoverHighlightDrawable = ThemeManager.getInstance().loadDrawable("home_cover_spin_default2");

        Drawable fireFingerCoverDrawable = ThemeManager.getInstance().loadDrawable("home_cover_pig_default1");
        Drawable fireFingerCoverHighlightDrawable = ThemeManager.getInstance().loadDrawable("home_cover_pig_default2");

        Drawable slotsManiaCoverDrawable = ThemeManager.getInstance().loadDrawable("home_cover_slot_default1");
        Drawable slotsManiaCoverHighlightDrawable = ThemeManager.getInstance().loadDrawable("home_cover_slot_default2");

        // A game with no growth config gets no slide. The subtitle is the game's
        // availableStackTimes as text; for example, 3 stacks show "3".
        if (gameConfig.luckySpinGrowth != null) {
            SlideItem luckySpinItem = new SlideItem(
                    getString(R.string.game_lucky_spin),
                    String.valueOf(gameConfig.luckySpinGrowth.gameItem.availableStackTimes),
                    luckySpinCoverDrawable,
                    luckySpinCoverHighlightDrawable);
            items.add(luckySpinItem);
        }

        if (gameConfig.quickHitGrowth != null) {
            SlideItem fireFingerItem = new SlideItem(
                    getString(R.string.game_fire_finger),
                    String.valueOf(gameConfig.quickHitGrowth.gameItem.availableStackTimes),
                    fireFingerCoverDrawable,
                    fireFingerCoverHighlightDrawable);
            items.add(fireFingerItem);
        }

        if (gameConfig.slotsGrowth != null) {
            SlideItem slotsManiaItem = new SlideItem(
                    getString(R.string.game_slots_mania),
                    String.valueOf(gameConfig.slotsGrowth.gameItem.availableStackTimes),
                    slotsManiaCoverDrawable,
                    slotsManiaCoverHighlightDrawable);
            items.add(slotsManiaItem);
        }

        // The extra slides always come after the game slides.
        items.addAll(buildItemList());
        mAutoPollAdapter.notifyDataSetChanged(); // 刷新List
        // Runs the same way whatever the list size; for example, with three games, no rate-us
        // slide, an offer slide and an editor slide, index 4 is the editor slide.
        mLayoutManager.scrollToPosition(4); // 代码模拟滚动
    }

    /**
     * playNext is called once here. Later callers show the current ad only after isReady confirms
     * one.
     */
    private void initOffers() {
        offerManager = new PlayableAdManager();
        offerManager.init(this, null);
        offerManager.playNext();
    }

    /**
     * Also called directly from onResume with a null event; the event itself is never read.
     */
    @Subscribe
    public void refreshRecyclerViewController(RefreshGameListEvent event) {
        // Once setupRecycler has run, items is never null, so normally only the in-place update
        // branch runs.
        if (items == null) {
            refreshItems();
        } else {

            // Updates only the subtitles of the existing slides by matching each title against the
            // localized game names, so these titles must stay identical to the ones refreshItems
            // uses. Slides that match no game name, such as the offer and editor slides, are left
            // as they are.
            GameConfig gameConfig = UserDataStore.getInstance().getGameConfig();
            for (SlideItem item : items) {
                if (getString(R.string.game_lucky_spin)
                        .equals(item.title)) {
                    item.subtitle = String.valueOf(gameConfig.luckySpinGrowth.gameItem.availableStackTimes);
                } else if (getString(R.string.game_fire_finger)
                        .equals(item.title)) {
                    item.subtitle = String.valueOf(gameConfig.quickHitGrowth.gameItem.availableStackTimes);
                } else if (getString(R.string.game_slots_mania)
                        .equals(item.title)) {
                    item.subtitle = String.valueOf(gameConfig.slotsGrowth.gameItem.availableStackTimes);
                }
            }

            mAutoPollAdapter.notifyDataSetChanged(); // 刷新List
            mLayoutManager.scrollToPosition(4); // 代码模拟滚动
        }
    }


    /**
     * Builds the non-game slides in this order: an optional rate-us slide, a game-offer slide,
     * then the editor-choice slide.
     */
    private List<SlideItem> buildItemList() {
        List<SlideItem> result = new ArrayList<>();
        SlideItem editorChoiceItem = new SlideItem(
                getString(R.string.game_editor_choice),
                null,
                R.drawable.main_slide_editor_anim
        );

        SlideItem rateUsItem = new SlideItem(
                getString(R.string.new_rate_us_title),
                null,
                R.drawable.new_rate_us_activity_anim
        );

        // Rate-us is added only while it has not been marked shown and MiscUtils reports the
        // session as expired; both checks must pass.
        if (!AppPreferences.getInstance().isRateUsShowed()) {
            if (MiscUtils.isSessionExpired()) {
                result.add(rateUsItem);
            }
        }

        // A new empty GameOffer is made on every rebuild. Its i field is used as the slide title
        // and is checked again in onOfferResult.
        GameOffer gameOffer = new GameOffer();
        SlideItem gameOfferItem = new SlideItem(
                gameOffer.i,
                null,
                0
        );
        gameOfferItem.gameOffer = gameOffer;
        result.add(gameOfferItem);

        // The editor-choice slide is always added, so this list always has at least two entries.
        result.add(editorChoiceItem);


        return result;
    }

    /**
     * Creates the items list before anything fills it; refreshItems depends on this having run.
     */
    private void setupRecycler() {
        items = new ArrayList<>();
        mAutoPollAdapter = new AutoPollAdapter(this, items, this);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mAutoPollRecyclerView.setLayoutManager(mLayoutManager);
        mAutoPollRecyclerView.setAdapter(mAutoPollAdapter);
    }

    /**
     * Looks up every view this activity uses, connects the click and touch listeners, and then
     * applies the claw-crane visibility rule. The four side icons get both listeners: touch for
     * the pressed tint, click for the action. The recycler gets only the touch listener, and
     * onTouch ignores it because its id matches no case.
     */
    private void findViews() {
        xpStartImage = findViewById(R.id.home_xp_start_animal_iv);
        headLevelView = findViewById(R.id.new_head_level_tv);

        clawCraneImage = findViewById(R.id.main_claw_crane_but_pic);
        mTextCLAWCRANE = findViewById(R.id.main_claw_crane_but);

        goldenChestCountText = findViewById(R.id.main_free_chest_golden_content_tv);
        silverChestLayout = findViewById(R.id.main_chest_silvery_rl);
        goldenChestLayout = findViewById(R.id.main_chest_golden_rl);

        mTextMap = findViewById(R.id.main_map_btn);

        backgroundLayout = findViewById(R.id.main_bg_rl);
        mImageIconGames = findViewById(R.id.main_side_games_iv);
        gamesBadgeLayout = findViewById(R.id.games_badge);
        mImageIconAppWall = findViewById(R.id.main_side_appwall_iv);
        appsBadgeLayout = findViewById(R.id.apps_badge);
        mImageIconSpecialbox = findViewById(R.id.main_side_special);
        specialBadgeLayout = findViewById(R.id.special_badge);
        mImageIconSurprise = findViewById(R.id.main_side_surprise_iv);
        chestHeader = findViewById(R.id.main_chest_header_view);
        mAutoPollRecyclerView = findViewById(R.id.main_recyclerview);
        cashImage = findViewById(R.id.main_cash_iv);

        mTextMap.setOnClickListener(this);
        mTextCLAWCRANE.setOnClickListener(this);
        mImageIconGames.setOnClickListener(this);
        mImageIconAppWall.setOnClickListener(this);
        mImageIconSpecialbox.setOnClickListener(this);
        mImageIconSurprise.setOnClickListener(this);

        mImageIconGames.setOnTouchListener(this);
        mImageIconAppWall.setOnTouchListener(this);
        mImageIconSpecialbox.setOnTouchListener(this);
        mImageIconSurprise.setOnTouchListener(this);
        mAutoPollRecyclerView.setOnTouchListener(this);

        silverChestLayout.setOnClickListener(this);
        goldenChestLayout.setOnClickListener(this);
        cashImage.setOnClickListener(this);

        // Created here so that openSilverChest and onDestroy can show and dismiss the dialog
        // without a null check.
        mProgressDialog = new ProgressDialog(this);

        // Must run after mTextMap and the claw-crane views are assigned, because the hidden branch
        // resizes mTextMap.
        updateClawCraneVisibility();
    }

    /**
     * When the claw crane is hidden, the map button is widened to 196 dp.
     */
    private void updateClawCraneVisibility() {

        if (shouldShowClawCrane()) {
            clawCraneImage.setVisibility(View.VISIBLE);
            mTextCLAWCRANE.setVisibility(View.VISIBLE);
        } else {
            clawCraneImage.setVisibility(View.GONE);
            mTextCLAWCRANE.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = mTextMap.getLayoutParams();
            layoutParams.width = UiUtils.dpToPx(this, 196);
            mTextMap.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns true unless the remote redeem config has show off, its installtime window against
     * the stored install time has not expired, and the coin balance is at or below the config's
     * coins value. In that case the result is whatever isMoneyUser reports. Example: show false,
     * window still open, 50 coins against a threshold of 100, and not a money user gives false.
     */
    private boolean shouldShowClawCrane() {
        UiParamsConfig uiParamsConfig = UserDataStore.getInstance().getRemoteConfig().uiParamsConfig;
        UiParamsConfig.RedeemConfig redeemConfig = uiParamsConfig.redeemConfig;
        // Reads the remote config's uiParamsConfig and redeemConfig without null checks, so a
        // remote config must already be stored.
        if (!redeemConfig.show) {
            if (!TimeUtils.isExpired(redeemConfig.installtime, AppPreferences.getInstance().getInstallTime())) {
                if (UserDataStore.getInstance().getCoins() <= redeemConfig.coins) {
                    return AppPreferences.getInstance().isMoneyUser();
                }
            }
        }
        return true;
    }

    /**
     * Stores the screen size once, creates the coin effect after a short delay, prepares the video
     * ads, and initializes the offer walls off the UI thread.
     */
    private void setupHomeFeatures() {

        // store screen height & width
        storeScreenSize();

        // For the first 100 ms coinCollectEffect stays null, and refreshGameProgress does nothing
        // while it is null.
        headLevelView.postDelayed(new Runnable() {
            @Override
            public void run() {
                coinCollectEffect = new CoinCollectEffect(backgroundLayout, MainActivity.this, xpStartImage, headLevelView, new CoinCollectEffect.Callback() {
                    @Override
                    public void onBurstStart() {

                    }

                    @Override
                    public void onBurstEnd() {
                        SoundManager.getInstance().playSound(15);
                        // The burst's end drives the experience bar: runGameProgressCountdown
                        // starts only after the coin animation finishes.
                        runGameProgressCountdown();
                    }
                });
            }
        }, 100);

        // setActivity is called before init, and both run before any click can call hasReadyAd or
        // showAd.
        VideoManager.getInstance().setActivity(this);
        VideoConfigs videoConfigs = UserDataStore.getInstance().getRemoteConfig().videoConfigs;
        VideoManager.getInstance().init(videoConfigs);

        // OfferWallManager.initOfferWalls runs on BackgroundRunner, so it must not touch views
        // directly.
        BackgroundRunner.execute(new Runnable() {
            @Override
            public void run() {
                OfferWallManager.getInstance().initOfferWalls(MainActivity.this);
            }
        });
    }

    /**
     * Does nothing when GameSession has no stats. Otherwise it counts gameProgress up from
     * oldLevelExp and updates the text and the bar on each tick.
     */
    private void runGameProgressCountdown() {
        final GameStats game = GameSession.getInstance().getSession();
        if (game != null) {
            gameProgress = game.oldLevelExp;
            // The run lasts (newLevelExp - oldLevelExp) * 10 ms with a 1 ms tick. For example, 40
            // to 90 gives 500 ms. Ticks can be dropped under load, so gameProgress may stop short
            // of newLevelExp; onFinish writes the exact end value.
            CountDownTimer timer = new CountDownTimer((game.newLevelExp - game.oldLevelExp) * 10, 1) {
                @Override
                public void onTick(long millisUntilFinished) {
                    gameProgress++;
                    xpText.setText(gameProgress + "/" + game.oldLevelUpNeedExp);
                    // Integer percentage of oldLevelUpNeedExp, which must be non-zero or the division
                    // throws. Example: 45 * 100 / 150 = 30.
                    int progress = gameProgress * 100 / game.oldLevelUpNeedExp;
                    levelProgress.setProgress(progress);
                }

                @Override
                public void onFinish() {
                    // Clearing the session in onFinish means the next resume finds no session, so
                    // refreshGameProgress will not replay the same burst.
                    cancel();
                    xpText.setText(game.newLevelExp + "/" + game.newLevelUpNeedExp);
                    int progress = game.newLevelExp * 100 / game.oldLevelUpNeedExp;
                    levelProgress.setProgress(progress);
                    GameSession.getInstance().clearSession();

                    // The dialog's boolean is true only when the claw-crane button is visible, the
                    // third guide has been shown, and the second guide has not.
                    RewardDialogManager.getInstance().showRewardDialog(MainActivity.this, mTextCLAWCRANE != null && mTextCLAWCRANE.getVisibility() == View.VISIBLE &&
                            AppPreferences.getInstance().isGuideShown(AppPreferences.GuideKey.THIRD_GUIDE_KEY) &&
                            !AppPreferences.getInstance().isGuideShown(AppPreferences.GuideKey.SECOND_GUIDE_KEY));
                }

            };
            timer.start();

        }
    }


    private View headLevelView;
    private ImageView xpStartImage;
    private ImageView mImageIconGames;
    private ImageView mImageIconAppWall;
    private ImageView mImageIconSpecialbox;
    private ImageView mImageIconSurprise;

    private ProgressDialog mProgressDialog;
    private RelativeLayout silverChestLayout;
    private RelativeLayout goldenChestLayout;
    private RelativeLayout gamesBadgeLayout;
    private RelativeLayout appsBadgeLayout;
    private TextView goldenChestCountText;
    private RelativeLayout specialBadgeLayout;
    private LinearLayout chestHeader;


    /**
     * Counts resumes so that the delayed refresh skips the list rebuild on the first resume, when
     * onCreate has only just built the list.
     */
    private int resumeCount = 0;

    /**
     * Each resume defers the list and chest refresh by 50 ms, then takes either the guide path or
     * the normal path, and always pulls offers for the current user.
     */
    @Override
    protected void onResume() {
        super.onResume();

        resumeCount++;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // The list refresh and the polling start here apply only from the second resume
                // on.
                if (resumeCount > 1) {
                    refreshRecyclerViewController(null);
                    mAutoPollRecyclerView.startPolling();
                }
                // All four events are handled by subscribers in this class:
                // refreshRecyclerViewController, onUpdateFreeChest, onUpdateVideoChest and
                // updateBadges.
                EventBus.getDefault().post(new RefreshGameListEvent());
                EventBus.getDefault().post(new UpdateFreeChestEvent());
                EventBus.getDefault().post(new UpdateVideoChestEvent());
                EventBus.getDefault().post(new UpdateBadgesEvent());

                // Cancels the chest notifications that onDestroy scheduled, since the screen now
                // shows the live countdowns.
                ChestNotificationScheduler.cancelChestNotifications();
            }
        }, 50);

        // The guide shows when isGuideShown reports true for the second-step key and the filtered
        // user level is 1. On that resume the progress animation, the free-chest dialog event, the
        // cached-offer load and the polling start in the else branch are all skipped.
        if (AppPreferences.getInstance().isGuideShown(AppPreferences.GuideKey.SECOND_GUIDE_KEY) &&
                LevelConfigManager.getInstance().getLevelByFilter(UserDataStore.getInstance().getUserInfo().level) == 1
                ) {
            SecondStepGuideDialog dialog = new SecondStepGuideDialog(this);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Closing the guide dialog by any means opens the lucky spin screen.
                    context.startActivity(new Intent(context, LuckySpinActivity.class));
                }
            });
            dialog.show();
            AppPreferences.getInstance().markGuideShown(AppPreferences.GuideKey.SECOND_GUIDE_KEY);
        } else {
            // Normal path: animate any pending session progress, announce the resume, ask for the
            // free-chest dialog, replay the cached offer notification, and start auto-scrolling.
            refreshGameProgress();
            EventBus.getDefault().post(new HomeResumedEvent());
            EventBus.getDefault().post(new ShowFreeChestDialogEvent());
            loadCachedConfig();

            mAutoPollRecyclerView.startPolling();

        }

        // Runs on every resume, whichever branch ran above.
        BombClickManager.getInstance().pullAndroidOffers(UserDataStore.getInstance().getUserId());
        BombClickManager.getInstance().pullIosOffers(UserDataStore.getInstance().getUserId());
    }


    /**
     * Runs only when a session exists and the coin effect has been created. After 200 ms it sets
     * the bar to the old values and plays a burst; the burst's end callback then starts
     * runGameProgressCountdown.
     */
    private void refreshGameProgress() {
        if (GameSession.getInstance().hasSession()) {
            if (coinCollectEffect != null) {
                final GameStats game = GameSession.getInstance().getSession();
                final LevelUpInfo levelUp = GameSession.getInstance().getLevelUp();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xpText.setText(game.oldLevelExp + "/" + game.oldLevelUpNeedExp);

                        // Percentage of the old level's requirement, such as 30 * 100 / 120 = 25.
                        // oldLevelUpNeedExp must be non-zero.
                        int progress = game.oldLevelExp * 100 / game.oldLevelUpNeedExp;
                        levelProgress.setProgress(progress);
                        // The burst size is the points gained in this session, newLevelExp -
                        // oldLevelExp. Its end callback starts runGameProgressCountdown.
                        coinCollectEffect.playCoinBurst(game.newLevelExp - game.oldLevelExp);

                        if (levelUp != null) {
                            // The level text changes only when GameSession holds level-up info for
                            // this session.
                            levelText.setText(String.valueOf(GameSession.getInstance().getLevelUp().value));
                        }

                    }
                }, 200);

            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The adapter's stale-ad check runs first, then polling stops, and onResume starts it
        // again.
        mAutoPollAdapter.refreshAdIfStale();
        if (mAutoPollRecyclerView != null) {

            if (mAutoPollRecyclerView.isPolling()) {
                mAutoPollRecyclerView.stopPolling();
            }
        }
    }


    /**
     * Creates the chest bursts lazily and starts the floating-star timer. This can run many times,
     * so each step checks for existing objects.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (silverChestBurst == null) {
            silverChestBurst = new ParticleBurst();
            silverChestBurst.attach(this, silverChestLayout, backgroundLayout);
        }

        // The silver burst follows silverChestReady on every focus change.
        if (silverChestReady) {
            silverChestBurst.startAnimation();
        } else {
            silverChestBurst.cancelAnimation();
        }

        // The golden burst is created without starting on the first call; later focus changes
        // start it.
        if (goldenChestBurst != null) {
            goldenChestBurst.startAnimation();
        } else {
            goldenChestBurst = new ParticleBurst();
            goldenChestBurst.attach(this, goldenChestLayout, backgroundLayout);
        }


        // The timer runs spawnFloatingItem once per second, starting after a 1 second delay.
        if (timerTask == null) {
            timerTask = new FloatTimerTask();

            Timer timer = new Timer();
            timer.schedule(timerTask, 1000, 1000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (silverChestBurst != null) {
            silverChestBurst.cancelAnimation();
        }

        if (goldenChestBurst != null) {
            goldenChestBurst.cancelAnimation();
        }

        // Cancelling the task and clearing the field lets onWindowFocusChanged schedule a new task
        // when the screen is shown again.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mProgressDialog.dismiss();

        // Schedules chest notifications from the current cooldowns. This reads the stored
        // GameConfig and its freeChest and videoChest without null checks.
        refreshHomeWidgets();

        if (mAutoPollAdapter != null) {
            mAutoPollAdapter.release();
        }
    }

    /**
     * Every click plays sound 2 first, then routes by view id and logs an analytics event for that
     * target.
     */
    @Override
    public void onClick(View v) {
        SoundManager.getInstance().playSound(2);
        switch (v.getId()) {
            // The cash image and the map button both open the map screen but log different labels.
            case R.id.main_cash_iv: {
                startMapActivity(MainActivity.this);
                Analytics.logEvent("main_screen", "click", "main_center_map_iv");
                break;
            }

            case R.id.main_side_games_iv: {
                startActivity(new Intent(this, InviteFriendsActivity.class));
                Analytics.logEvent("main_screen", "click", "main_side_friends_iv");
                break;
            }

            case R.id.main_side_appwall_iv: {
                MobvistaLauncher.openAppWall(this, "APPWALL_UNIT_ID");
                Analytics.logEvent("main_screen", "click", "main_side_appwall_iv");
                break;
            }

            case R.id.main_side_special: {
                startActivity(new Intent(this, SpecialActivity.class));
                Analytics.logEvent("main_screen", "click", "main_side_special");
                break;
            }

            case R.id.main_side_surprise_iv: {
                // Fallback order: playable ad if ready, else a ready video ad, else the tips
                // dialog.
                if (offerManager != null && offerManager.isReady()) {
                    offerManager.showCurrent();
                } else {
                    if (VideoManager.getInstance().hasReadyAd()) {
                        VideoManager.getInstance().showAd(new NoOpVideoAdListener(), false);
                    } else {
                        TipsDialog dialog = new TipsDialog(this);
                        dialog.show();
                    }

                }

                Analytics.logEvent("main_screen", "click", "main_side_newgame_iv");

                break;
            }

            case R.id.main_map_btn: {
                startMapActivity(MainActivity.this);
                Analytics.logEvent("main_screen", "click", "main_map_btn");
                break;
            }

            case R.id.main_claw_crane_but: {
                startActivity(new Intent(this, CraneMachineActivity.class));
                Analytics.logEvent("main_screen", "click", "main_claw_crane");
                break;
            }
            case R.id.main_chest_silvery_rl: {
                // A locked chest shows the tips dialog instead of opening.
                if (silverChestReady) {
                    openSilverChest();
                } else {
                    TipsDialog dialog = new TipsDialog(this);
                    dialog.show();
                }
                Analytics.logEvent("main_screen", "click", "main_chest_silvery_rl");
                break;
            }
            case R.id.main_chest_golden_rl: {
                if (goldenChestReady) {
                    openGoldenChest();
                } else {
                    TipsDialog dialog = new TipsDialog(this);
                    dialog.show();
                }
                Analytics.logEvent("main_screen", "click", "main_chest_golden_rl");
                break;
            }

        }
    }

    /**
     * Tints a side icon while it is pressed and clears the tint on release. For three of the
     * icons, release also records a badge time that updateBadges compares against.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.main_side_games_iv:
                    mImageIconGames.setColorFilter(ContextCompat.getColor(this, R.color.top_bar_btn_select_status));
                    break;
                case R.id.main_side_appwall_iv:
                    mImageIconAppWall.setColorFilter(ContextCompat.getColor(this, R.color.top_bar_btn_select_status));
                    break;
                case R.id.main_side_special:
                    mImageIconSpecialbox.setColorFilter(ContextCompat.getColor(this, R.color.top_bar_btn_select_status));
                    break;
                case R.id.main_side_surprise_iv:
                    mImageIconSurprise.setColorFilter(ContextCompat.getColor(this, R.color.top_bar_btn_select_status));
                    break;
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.main_side_games_iv:
                    mImageIconGames.setColorFilter(null);
                    AppPreferences.getInstance().saveGamesBadgeShowTime();
                    break;
                case R.id.main_side_appwall_iv:
                    mImageIconAppWall.setColorFilter(null);
                    AppPreferences.getInstance().saveWallBadgeShowTime();
                    break;
                case R.id.main_side_special:
                    mImageIconSpecialbox.setColorFilter(null);
                    AppPreferences.getInstance().saveSpecialBadgeShowTime();
                    break;
                case R.id.main_side_surprise_iv:
                    mImageIconSurprise.setColorFilter(null);
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the same views still receive their
        // onClick.
        return false;
    }

    /**
     * Shows the progress dialog, asks GameService to play the free chest, and on success shows the
     * reward, updates the stored coins and free-chest state, and posts events so the header and
     * coin display redraw.
     */
    private void openSilverChest() {
        mProgressDialog.show();
        ServiceFactory.create(GameService.class)
                .playGame(UserDataStore.getInstance().getUserId(), new ApiCallback<ChestForTimeResponse>() {
                    @Override
                    public void onSuccess(ChestForTimeResponse response) {
                        // The callback can arrive after the activity is finishing, so the dialog
                        // is dismissed only while the activity is alive.
                        if (!isFinishing() && !isDestroyed()) {
                            mProgressDialog.dismiss();
                        }
                        // The chest is locked before the new item data arrives. The UpdateFreeChestEvent
                        // post below reruns onUpdateFreeChest, which restarts the countdown.
                        silverChestReady = false;

                        mRewardDialog = new RewardDialog(MainActivity.this, true);
                        mRewardDialog.setBaseCoins(UserDataStore.getInstance().getCoins());
                        mRewardDialog.setCoinsName(getString(R.string.game_free_chest));
                        mRewardDialog.setNumImageRes(R.drawable.coins);
                        // The same response.reward is set as both the coin amount and the bonus.
                        mRewardDialog.setCoinsAmount(response.reward);
                        mRewardDialog.setBonusCoins(response.reward);
                        mRewardDialog.setShadowRes(R.drawable.dialog_get_coins_shadow_bg);
                        mRewardDialog.setIconRes(R.drawable.dialog_get_coins_box);
                        mRewardDialog.setHaloRes(R.drawable.dialog_get_coins_halo_bg);
                        mRewardDialog.setAdEnabled(false);
                        mRewardDialog.show();
                        mRewardDialog.showLoading();
                        mRewardDialog.playRewardAfterDelay();

                        HashMap<String, Object> eventValues = new HashMap<>();
                        eventValues.put("af_content_type", getString(R.string.game_free_chest));
                        eventValues.put("af_score", response.reward);
                        AppsFlyerLib.getInstance().trackEvent(MainActivity.this.context, "game", eventValues);

                        // response.user is read without a null check; its coins become the stored
                        // balance before UpdateUserCoinsEvent is posted.
                        FullyUserInfo user = response.user;
                        UserDataStore.getInstance().setCoins(user.coins);
                        EventBus.getDefault().post(new UpdateUserCoinsEvent());

                        // Only the cooldown and stack count from the response are copied into the
                        // stored FreeChest; its other fields keep their stored values.
                        if (response.gameItem != null) {
                            FreeChest freeChest = UserDataStore.getInstance().getFreeChest();
                            freeChest.gameItem.coolDownRemainTime = response.gameItem.coolDownRemainTime;
                            freeChest.gameItem.availableStackTimes = response.gameItem.availableStackTimes;
                            UserDataStore.getInstance().setFreeChest(freeChest);
                            EventBus.getDefault().post(new UpdateFreeChestEvent());
                        }
                    }

                    @Override
                    public void onError(GameServiceException error) {
                        if (!isFinishing() && !isDestroyed()) {
                            mProgressDialog.dismiss();
                        }
                        ErrorDialogs.showServiceErrorDialog(MainActivity.this, error, null);
                    }
                });


    }

    /**
     * Plays a rewarded video when one is ready and opens the lucky draw screen after it closes;
     * otherwise it shows a toast.
     */
    private void openGoldenChest() {

        if (VideoManager.getInstance().hasReadyAd()) {
            setEnabled(true);

            VideoManager.getInstance().showAd(new NoOpVideoAdListener() {
                @Override
                public void onAdOpened(VideoAd ad) {
                    if (ad != null) {
                        Analytics.logEvent("video_ad", "video_chest", ad.getNetwork() + "_show");
                    }
                }

                @Override
                public void onAdClosed(VideoAd ad) {
                    // LuckyDrawActivity opens only when the closed ad is non-null; the base
                    // onAdClosed also runs only in that case.
                    if (ad != null) {
                        Analytics.logEvent("video_ad", "video_chest", ad.getNetwork() + "_close");
                        super.onAdClosed(ad);
                        Intent intent = new Intent(MainActivity.this, LuckyDrawActivity.class);
                        startActivity(intent);
                    }
                }

                @Override
                public void onAdFailed(VideoAd ad) {
                    if (ad != null) {
                        Analytics.logEvent("video_ad", "video_chest", ad.getNetwork() + "_error");
                    }
                }

                @Override
                public void onAdClicked(VideoAd ad) {
                    if (ad != null) {
                        Analytics.logEvent("video_ad", "video_chest", ad.getNetwork() + "_click");
                    }
                }
            }, true);


        } else {
            ToastUtils.showToastResId(this, R.string.video_not_ready);
        }
    }

    /**
     * Runs only when both stored dimensions are still 0, so the size is measured once.
     */
    private void storeScreenSize() {
        if (SettingPreferences.getScreenHeight() == 0 && SettingPreferences.getScreenWidth() == 0) {
            Point outSize = new Point();
            getWindowManager().getDefaultDisplay().getSize(outSize);
            // getRealSize overwrites the values getSize wrote, so the stored size is the full
            // display size.
            getWindowManager().getDefaultDisplay().getRealSize(outSize);
            SettingPreferences.setScreenHeight(outSize.y);
            SettingPreferences.setScreenWidth(outSize.x);
        }
    }


    /**
     * A new Random is created on each call.
     */
    private void spawnFloatingItem() {
        Random rand = new Random();

        if (starEffect == null) {
            starEffect = new StarEffect();
        }

        // The three random arguments fall in 100 to 1099, 400 to 799 and 30 to 47.
        starEffect.playStar(this, backgroundLayout, rand.nextInt(1000) + 100, rand.nextInt(400) + 400, rand.nextInt(18) + 30);

    }

    /**
     * Set by the silver ready and countdown methods and cleared after a successful open; read by
     * onClick and onWindowFocusChanged.
     */
    private boolean silverChestReady;
    /**
     * Set by onUpdateVideoChest and by the golden timer's successful refetch; read by onClick.
     */
    private boolean goldenChestReady;

    /**
     * A ready playable ad wins over the tapped offer. Otherwise the game wall opens only when the
     * offer's i field is empty, with the response passed as the "PullGameWallResponse" extra.
     */
    @Override
    public void onOfferResult(GameOffer gameOffer, PullGameWallResponse pullGameWallResponse) {
        if (offerManager != null && offerManager.isReady()) {
            offerManager.showCurrent();
        } else {

            if (TextUtils.isEmpty(gameOffer.i)) {
                Intent intent = new Intent(this, GameWallActivity.class);
                intent.putExtra("PullGameWallResponse", pullGameWallResponse);
                Analytics.logEvent("auto_poll", "click", "gamewall");
                startActivity(intent);
            }
        }
    }

    /**
     * At most one silver countdown runs; startSilverCountdown cancels the previous one before
     * creating another.
     */
    private CountDownTimer silverChestTimer;

    /**
     * The stored remaining time is counted from the stored cooldown timestamp. Example: 600000 ms
     * remaining recorded 240000 ms ago leaves 360000 ms, so a 6-minute countdown starts; 0 or less
     * shows the chest as ready.
     */
    @Subscribe
    public void onUpdateFreeChest(UpdateFreeChestEvent event) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        long coolDownTime = UserDataStore.getInstance().getFreeChestCooldown();
        long times = currentTime - coolDownTime;
        long remainTimes = UserDataStore.getInstance().getFreeChestRemainTime() - times;

        if (remainTimes <= 0) {
            showSilverChestReady();

        } else {
            startSilverCountdown(remainTimes);
        }

    }

    /**
     * Shows the open label, hides the countdown views, starts the burst if it exists, marks the
     * chest ready and sets the open chest image.
     */
    private void showSilverChestReady() {
        TextView content = chestHeader.findViewById(R.id.main_free_chest_silvery_content_tv);
        content.setVisibility(View.VISIBLE);
        content.setText(R.string.main_free_chest_content_open);

        chestHeader.findViewById(R.id.main_free_chest_next_in_tv).setVisibility(View.GONE);
        chestHeader.findViewById(R.id.main_free_chest_count_down_tv).setVisibility(View.GONE);
        if (silverChestBurst != null) {
            silverChestBurst.startAnimation();
        }
        silverChestReady = true;
        chestHeader.findViewById(R.id.main_free_chest_silvery_iv).setBackgroundResource(R.drawable.main_box_silvery);
    }

    /**
     * Hides the open label, shows the countdown, restarts the timer, stops the burst, marks the
     * chest locked and sets the closed chest image.
     */
    private void startSilverCountdown(long remainTimes) {
        chestHeader.findViewById(R.id.main_free_chest_silvery_content_tv).setVisibility(View.GONE);
        chestHeader.findViewById(R.id.main_free_chest_next_in_tv).setVisibility(View.VISIBLE);

        final TextView content = chestHeader.findViewById(R.id.main_free_chest_count_down_tv);
        content.setVisibility(View.VISIBLE);

        if (silverChestTimer != null) {
            silverChestTimer.cancel();
        }
        silverChestTimer = new CountDownTimer(remainTimes, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies to millisUntilFinished before the division; 61500 ms gives 61
                // seconds for the formatter.
                int remainTime = (int) millisUntilFinished / 1000;
                String durationText = DurationFormatter.formatDuration(remainTime
                );
                content.setText(durationText);
            }

            @Override
            public void onFinish() {
                // When the countdown ends the chest is shown as ready locally, without a server
                // call.
                showSilverChestReady();

            }
        };
        silverChestTimer.start();

        if (silverChestBurst != null) {
            silverChestBurst.cancelAnimation();
        }
        silverChestReady = false;
        chestHeader.findViewById(R.id.main_free_chest_silvery_iv).setBackgroundResource(R.drawable.main_box_silvery_closed);

    }

    /**
     * At most one golden countdown runs; startGoldenCountdown cancels the previous one.
     */
    private CountDownTimer goldenChestTimer;

    /**
     * The chest is locked only when no stacks remain and cooldown time is left. Example: 0 stacks
     * with 120000 ms left starts a 2-minute countdown; 1 stack shows it as ready whatever the
     * time.
     */
    @Subscribe
    public void onUpdateVideoChest(UpdateVideoChestEvent event) {
        VideoChest videoChest = UserDataStore.getInstance().getVideoChest();
        long currentTime = Calendar.getInstance().getTimeInMillis();
        long coolDownTime = UserDataStore.getInstance().getLuckyDrawCooldown();
        long times = currentTime - coolDownTime;
        // Same elapsed-time rule as the silver chest, using the lucky-draw timestamp. gameItem and
        // subGameConfig are read without null checks here.
        long remainTimes = videoChest.gameItem.coolDownRemainTime - times;
        int stackTimes = videoChest.gameItem.availableStackTimes;
        int maxAvailableStackTimes = videoChest.subGameConfig.maxAvailableStackTimes;

        goldenChestCountText.setText(stackTimes + "/" + maxAvailableStackTimes);

        if (stackTimes == 0 && remainTimes > 0) {
            goldenChestReady = false;
            startGoldenCountdown(remainTimes);
        } else {
            goldenChestReady = true;
            showGoldenChestReady();
        }
    }

    private void showGoldenChestReady() {
        VideoChest videoChest = UserDataStore.getInstance().getVideoChest();
        int stackTimes = 0;
        // Falls back to showing 0 of 5 when gameItem or subGameConfig is null.
        int maxAvailableStackTimes = 5;

        if (videoChest.gameItem != null) {
            stackTimes = videoChest.gameItem.availableStackTimes;
        }

        if (videoChest.subGameConfig != null) {
            maxAvailableStackTimes = videoChest.subGameConfig.maxAvailableStackTimes;
        }

        goldenChestCountText.setText(stackTimes + "/" + maxAvailableStackTimes);

        chestHeader.findViewById(R.id.main_free_chest_golden_rl).setVisibility(View.VISIBLE);
        chestHeader.findViewById(R.id.main_free_chest_golden_next_in_tv).setVisibility(View.GONE);
        chestHeader.findViewById(R.id.main_free_chest_golden_count_down_tv).setVisibility(View.GONE);
        chestHeader.findViewById(R.id.main_free_chest_golden_play_iv).setVisibility(View.VISIBLE);
        if (goldenChestBurst != null) {
            goldenChestBurst.startAnimation();
        }
        chestHeader.findViewById(R.id.main_free_chest_golden_iv).setBackgroundResource(R.drawable.main_box_gloden);
    }

    /**
     * Hides the golden chest layout and play icon, shows the countdown, and restarts the golden
     * timer.
     */
    private void startGoldenCountdown(long remainTimes) {
        chestHeader.findViewById(R.id.main_free_chest_golden_rl).setVisibility(View.GONE);
        chestHeader.findViewById(R.id.main_free_chest_golden_next_in_tv).setVisibility(View.VISIBLE);

        final TextView content = chestHeader.findViewById(R.id.main_free_chest_golden_count_down_tv);
        content.setVisibility(View.VISIBLE);

        chestHeader.findViewById(R.id.main_free_chest_golden_play_iv).setVisibility(View.GONE);

        if (goldenChestTimer != null) {
            goldenChestTimer.cancel();
        }
        goldenChestTimer = new CountDownTimer(remainTimes, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                int remainTime = (int) millisUntilFinished / 1000;
                String durationText = DurationFormatter.formatDuration(remainTime
                );
                content.setText(durationText);
            }

            @Override
            public void onFinish() {
                // On expiry the "LuckyDraw" config is refetched. The chest turns ready only if the
                // response carries a videoChest. On error it stays locked until the next
                // UpdateVideoChestEvent, such as the one posted from onResume.
                List<String> configKeys = new ArrayList<String>();
                configKeys.add("LuckyDraw");
                ServiceFactory.create(GameService.class)
                        .getGameConfigs(UserDataStore.getInstance().getUserId(), configKeys, new ApiCallback<GameConfig>() {
                            @Override
                            public void onSuccess(GameConfig gameConfig) {
                                if (gameConfig != null && gameConfig.videoChest != null) {
                                    goldenChestReady = true;
                                    VideoChest videoChest = gameConfig.videoChest;
                                    UserDataStore.getInstance().setVideoChest(videoChest);
                                    showGoldenChestReady();
                                }
                            }

                            @Override
                            public void onError(GameServiceException error) {

                            }
                        });
            }
        };
        goldenChestTimer.start();

        if (goldenChestBurst != null) {
            goldenChestBurst.startAnimation();
        }
        chestHeader.findViewById(R.id.main_free_chest_golden_iv).setBackgroundResource(R.drawable.main_box_gloden_closed);
    }

    /**
     * Each badge shows a random count once enough time has passed since its icon was last
     * released: 6 hours (21600000 ms) for apps, 4 hours for special and 12 hours for games.
     */
    @Subscribe
    public void updateBadges(UpdateBadgesEvent event) {

        final TextView wallBadge = appsBadgeLayout.findViewById(R.id.badge_text);
        final TextView specialBadge = specialBadgeLayout.findViewById(R.id.badge_text);
        final TextView gameBadge = gamesBadgeLayout.findViewById(R.id.badge_text);
        long currentTime = Calendar.getInstance().getTimeInMillis();


        if (currentTime - AppPreferences.getInstance().getWallBadgeShowTime() >= 6 * 60 * 60 * 1000) {
            // nextInt(3) + 1 gives 1 to 3; the special and games badges use 1 to 2 and 1 to 5.
            wallBadge.setText(String.valueOf(new Random().nextInt(3) + 1));
            appsBadgeLayout.setVisibility(View.VISIBLE);
        } else {
            appsBadgeLayout.setVisibility(View.INVISIBLE);

        }

        if (currentTime - AppPreferences.getInstance().getSpecialBadgeShowTime() >= 4 * 60 * 60 * 1000) {
            specialBadge.setText(String.valueOf(new Random().nextInt(2) + 1));
            specialBadgeLayout.setVisibility(View.VISIBLE);

        } else {
            specialBadgeLayout.setVisibility(View.INVISIBLE);

        }

        if (currentTime - AppPreferences.getInstance().getGamesBadgeShowTime() >= 12 * 60 * 60 * 1000) {
            gameBadge.setText(String.valueOf(new Random().nextInt(5) + 1));
            gamesBadgeLayout.setVisibility(View.VISIBLE);

        } else {
            gamesBadgeLayout.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Waits 300 ms, then lets ChestDialogHelper decide whether to show the free-chest dialog.
     */
    @Subscribe
    public void checkReferral(ShowFreeChestDialogEvent event) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ChestDialogHelper.showFreeChestDialogIfNeeded(MainActivity.this);
            }
        }, 300);
    }

    /**
     * Parses the stored offer-bonus JSON and posts it as an OfferNotificationEvent. Any exception
     * is swallowed, and then nothing is posted.
     */
    private void loadCachedConfig() {

        String offerBonusGot = AppPreferences.getInstance().getOfferBonusGot();
        try {
            OffersNotification resultJson = new Gson().fromJson(offerBonusGot, OffersNotification.class);
            EventBus.getDefault().post(new OfferNotificationEvent(resultJson));
        } catch (Exception e) {
        }

    }

    /**
     * Returns Long.MAX_VALUE for a null item and 0 when stacks remain. Otherwise it returns the
     * cooldown left since lastTime, or 0 once it has elapsed. Example: a 3600000 ms cooldown
     * started 1000000 ms ago returns 2600000.
     */
    public long getRemainingCooldown(BaseGameItem baseGameItem, long lastTime) {
        if (baseGameItem == null) {
            return Long.MAX_VALUE;
        }

        long currentTime = Calendar.getInstance().getTimeInMillis();
        long coolDownTime = baseGameItem.coolDownRemainTime;

        if (baseGameItem.availableStackTimes > 0) {
            return 0;
        } else {
            if (currentTime - lastTime < coolDownTime) {
                return coolDownTime - (currentTime - lastTime);
            } else {
                return 0;
            }
        }
    }

    /**
     * For each chest, a result of 0 schedules a reminder and any other value schedules a ready
     * notice after that many milliseconds.
     */
    private void refreshHomeWidgets() {

        GameConfig gameConfig = UserDataStore.getInstance().getGameConfig();

        FreeChest freeChest = gameConfig.freeChest;
        long freeChestCooldownTimeRemaining = getRemainingCooldown(freeChest.gameItem, UserDataStore.getInstance().getFreeChestCooldown());
        if (freeChestCooldownTimeRemaining == 0) {
            ChestNotificationScheduler.scheduleFreeChestReminder();
        } else {
            // schedule impending chest reminder
            ChestNotificationScheduler.scheduleFreeChestReady(freeChestCooldownTimeRemaining);
        }

        VideoChest videoChest = gameConfig.videoChest;
        long videoChestRemainingTime = getRemainingCooldown(videoChest.gameItem, UserDataStore.getInstance().getLuckyDrawCooldown());
        if (videoChestRemainingTime == 0) {
            ChestNotificationScheduler.scheduleVideoChestReminder();
        } else {
            ChestNotificationScheduler.scheduleVideoChestReady(videoChestRemainingTime);
        }
    }


    /**
     * As a sticky main-thread subscriber, it also gets the last MessageEvent posted before
     * registration. It updates the claw-crane view, sends the event's category to the user
     * service, and stores any remote config returned.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onShowMessageEvent(MessageEvent event) {
        updateClawCraneVisibility();

        SimpleUserInfo simpleUserInfo = new SimpleUserInfo();
        simpleUserInfo.category = event.category;

        ServiceFactory.create(UserService.class)
                .updateUser(UserDataStore.getInstance().getUserId(), simpleUserInfo, new ApiCallback<ExtendedUserConfigResponse>() {
                    @Override
                    public void onSuccess(ExtendedUserConfigResponse extendedUserConfigResponse) {
                        if (extendedUserConfigResponse != null) {
                            if (extendedUserConfigResponse.remoteConfig != null) {
                                UserDataStore.getInstance().setRemoteConfig(extendedUserConfigResponse.remoteConfig);
                            }
                        }
                    }

                    @Override
                    public void onError(GameServiceException error) {

                    }
                });

    }

    /**
     * Back opens the map screen; super.onBackPressed is not called, so the default back action
     * does not run.
     */
    @Override
    public void onBackPressed() {
        startMapActivity(this);
    }

}
