/*
 * Runs the lucky spin wheel: twelve reward segments rotate inside a container, a seven-second
 * animation spins them, and a reward dialog follows. The GameListener callbacks drive it:
 * onPlayStarted starts the animation, and onItemUsed or onStackRecovered set targetIndex and
 * rewardCoins when a result arrives, then set resultReady three seconds later. Each animation
 * frame reads resultReady to choose between cruising and braking onto the target segment. At the
 * end of the animation the state returns to READY, and either onSpinFinished shows the dialog or a
 * toast reports a network error. Tick sounds follow the angle, and clouds drift while the screen
 * is resumed.
 */
package gift.wallet.game.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.evsavel.giftcommon.analytics.Analytics;
import com.brimevia.gameservice.service.game.pojo.GameItem;
import com.brimevia.gameservice.service.game.pojo.LevelGameCommonInfo;
import com.brimevia.gameservice.service.game.pojo.LevelGameConfig;

import gift.wallet.R;
import gift.wallet.game.anim.AnimationEndListener;
import gift.wallet.game.callback.GameCallbacks;
import gift.wallet.game.type.GameState;
import gift.wallet.game.type.GrowthType;
import gift.wallet.game.widget.GameCounter;
import gift.wallet.game.widget.GameStartButton;
import gift.wallet.modules.config.ThemeManager;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.util.ToastUtils;
import gift.wallet.views.dialogs.RewardDialog;

import java.util.HashMap;
import java.util.Random;

public class LuckySpinActivity extends GameActivity implements GameCallbacks.GameListener {
    private ImageView wheel;
    private ImageView wheelRolling;
    private RelativeLayout wheelContainer;
    private String[] rewards;
    /**
     * Becomes true three seconds after a result arrives and false again when the spin ends; while
     * it is false, frames keep the wheel accelerating or cruising.
     */
    private boolean resultReady = false;
    private int rewardCoins;
    private GameCounter gameCounter;
    private SoundPool soundPool;
    /**
     * Angle divided by the tick interval at the last tick played; reset to 0 when each spin
     * starts.
     */
    private double lastTick;
    private int maxStreams = 3;
    /**
     * Segments are laid out at 360 / segmentCount × index degrees, but the stop angle uses
     * segmentAngle × index, so the two agree only while 12 × 30 = 360.
     */
    private int segmentCount = 12;
    private int segmentAngle = 30;
    private ImageView cloud1;
    private ImageView cloud2;
    private ImageView cloud3;
    private ImageView cloud4;
    private int displayWidth;
    private float cloud1X;
    private float cloud2X;
    private float cloud3X;
    private float cloud4X;
    /**
     * True until the first delayed run after onResume records the clouds' laid-out positions;
     * onDestroy sets it back.
     */
    private boolean captureCloudPositions = true;
    /**
     * Angle, progress and speed at the last accelerating frame (progress ≤ 10), from which the
     * constant-speed phase is extrapolated.
     */
    private double cruiseStartAngle;
    private float cruiseStartProgress;
    private double cruiseSpeed;
    private int spinCounter = 5000;
    private TextView coinsText;
    private int currentCoins;
    private LevelGameConfig gameConfig;

    private float refreshRate;
    /**
     * Speed in degrees per unit of progress, recorded on each frame before the result is ready;
     * braking begins from it.
     */
    private double angularSpeed;
    private ValueAnimator spinAnimator;
    /**
     * Index into rewards of the segment the wheel must stop on. It is kept after the spin, so the
     * next spin starts from that segment's angle.
     */
    private int targetIndex;
    private RelativeLayout gameLayout;
    private GameStartButton spinButton;
    private double currentAngle;
    /**
     * Progress value where braking starts, so the braking curve measures time from that point.
     */
    private float brakeStartProgress;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lucky_spin;
    }

    @Override
    public GrowthType getGameType() {
        return GrowthType.Spin;
    }

    @Override
    public void initGameViews() {
        bindViews();
        setupDisplayAndSound();
        setupSpinButton();
    }

    @Override
    public void loadGameInfo(LevelGameCommonInfo info, boolean refresh) {
        super.loadGameInfo(info, refresh);

        gameConfig = info.gameConfig;
        // addRewardSegment reads entries 0 to 11, so the list needs at least twelve entries, and
        // onItemUsed parses each entry it reaches as an int.
        rewards = gameConfig.rewardList.split(",");
        if(refresh) {
            // Segments are placed from the container's measured size, which is known only after
            // layout, so a layout pass is asked for below. The listener stays registered;
            // infoLoaded, set by the twelfth segment, stops later layout passes from adding
            // segments again.
            wheelContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!infoLoaded) {
                        segmentCount = 12;
                        for (int index = 0; index < segmentCount; index++) {
                            // 360 / segmentCount is integer division and gives 30, so each segment
                            // sits at 30 × index degrees; index 4 sits at 120.
                            addRewardSegment(index, (float) (360 / segmentCount * index));
                        }
                    }
                }
            });
            wheelContainer.requestLayout();
        }
    }

    @Override
    public void onPlayStarted() {
        startSpinAnimation();
    }

    @Override
    public void onStackRecovered(int reward) {
        super.onStackRecovered(reward);

        // A recovered stack wins nothing: the wheel aims at segment 0 with no reward, and the
        // result counts as ready after the same three-second delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                resultReady = true;
            }
        }, 3000);
        targetIndex = 0;
        rewardCoins = 0;

    }

    @Override
    public void onItemUsed(int reward, GameItem item, int coins) {
        super.onItemUsed(reward, item, coins);

        // reward is the coin amount won, and its value without the multiplier picks the segment.
        // For example, 150 with multiplier 3 gives 50, which matches a "50" entry. Integer
        // division drops any remainder, and no match leaves segment 0.
        rewardCoins = reward;
        targetIndex = 0;
        for (int i = 0; i < rewards.length; i++) {
            if (reward / gameConfig.multiplier == Integer.valueOf(rewards[i])) {
                targetIndex = i;
                break;
            }
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                resultReady = true;
            }
        }, 3000);
        // coins is the balance after this reward. showRewardDialog subtracts the reward to
        // get the earlier balance.
        currentCoins = coins;
    }

    @Override
    public void onSpinFinished() {
        super.onSpinFinished();
        showRewardDialog(rewardCoins);
    }

    @Override
    public void showCooldownText(String text) {
        gameCounter.setCountDownString(text);
    }

    private void bindViews() {
        wheel = findViewById(R.id.wheel);
        wheelRolling = findViewById(R.id.wheel_rolling);
        wheelContainer = findViewById(R.id.wheel_container);
        gameLayout = findViewById(R.id.game);
        spinButton = findViewById(R.id.spin_button);
        gameCounter = findViewById(R.id.game_counter);
        cloud1 = findViewById(R.id.cloud1);
        cloud2 = findViewById(R.id.cloud2);
        cloud3 = findViewById(R.id.cloud3);
        cloud4 = findViewById(R.id.cloud4);
        coinsText = findViewById(R.id.header_coins_tv);

        applyWheelMargin();
    }

    private void applyWheelMargin() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) wheelContainer.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, (int)ThemeManager.getInstance().getDimension2("game_spin_wheel_container_margin_bottom"));
    }

    private void setupDisplayAndSound() {
        Display display = getWindowManager().getDefaultDisplay();
        refreshRate = display.getRefreshRate();
        // The frame delay follows the display refresh rate: 60 Hz gives 1000 / 60 = 16.67, which
        // is truncated to 16 ms.
        ValueAnimator.setFrameDelay((long) (1000 / refreshRate));

        displayWidth = getWindowManager().getDefaultDisplay().getWidth();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(maxStreams)
                    .setAudioAttributes(audioAttributes)
                    .build();
        }else {
            soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 5);
        }
        // Both play calls use sound ID 1 to refer to this tick sample.
        soundPool.load(this, R.raw.spin_tick_sound, 0);

        coinsText.setText(UserDataStore.getInstance().getCoins()+"");

        // Twelve-slot placeholder until loadGameInfo replaces it with the parsed reward list.
        rewards = new String[segmentCount];
    }

    private void setupSpinButton() {
        spinButton.setOnSpinClickListener(new GameStartButton.SpinListener() {
            @Override
            public void onSpin() {
                LuckySpinActivity.this.onStartClicked(new Object[]{null, true});
                Analytics.logEvent("lucky_spin", "click", "lucky_spin_start_btn");
            }

            @Override
            public boolean canSpin() {
                // Spinning is refused only while the manager is BUSY; the end of each spin sets
                // READY again.
                return gameManager.getState() != GameState.BUSY;
            }
        });
    }

    /**
     * Each segment is a coin-wide, full-height column centred in the container with the coin image
     * at its top. Rotating it about its centre, which is also the container's centre, places the
     * coin around the rim.
     */
    private void addRewardSegment(int index, float angle) {
        RelativeLayout segment = new RelativeLayout(this);

        int heightSize = wheelContainer.getMeasuredHeight();
        int widthSize = wheelContainer.getMeasuredWidth();
        RelativeLayout.LayoutParams marginParams = new RelativeLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.coin_image_size),
                (int) getResources().getDimension(R.dimen.coin_image_size));
        marginParams.setMargins(0, (int) getResources().getDimension(R.dimen.rec_margin_top), 0, 0);
        ImageView coinImage = new ImageView(this);
        // A reward value with no matching drawable resolves to identifier 0, which leaves that
        // coin image empty.
        coinImage.setImageResource(getResources().getIdentifier("game_spin_image_coin_" + rewards[index], "drawable", getPackageName()));
        segment.addView(coinImage, marginParams);

        RelativeLayout.LayoutParams segmentParams = new RelativeLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.coin_image_size),
                heightSize);
        // The left margin centres the column: a 900-pixel container with a 150-pixel coin gives
        // (900 - 150) / 2 = 375.
        segmentParams.setMargins((widthSize - (int) getResources().getDimension(R.dimen.coin_image_size)) / 2, 0, 0, 0);
        wheelContainer.addView(segment, segmentParams);

        segment.setRotation(angle);

        // Index 11 is the last of the twelve, so it sets infoLoaded, which stops the layout
        // listener from adding segments again, and dismisses the loading dialog.
        if(index == 11) {
            infoLoaded = true;
            loadingDialog.dismiss();
        }
    }

    private void startSpinAnimation() {
        lastTick = 0;
        // After a spin that braked onto its target, this angle equals where the wheel rests modulo
        // 360, so the new spin starts without a jump; targetIndex 3 gives -90.
        final double angle = -segmentAngle * targetIndex;
        // Progress runs from 0 to 40 over seven seconds through the animator's default
        // interpolator, so it is not linear in time; the thresholds 10, 13 and 40 below are
        // progress values.
        spinAnimator = ValueAnimator.ofFloat(0, 40);
        spinAnimator.setDuration(7000);
        wheelContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        spinAnimator.start();
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float progress = (float) animator.getAnimatedValue();
                if (!resultReady) {
                    // accelerate up to progress 10, then keep a constant speed until the result arrives
                    double acceleration = 4 * Math.pow(Math.PI, 2);
                    if (progress <= 10) {
                        // Here acceleration is 4π², about 39.48, so at progress 10 the wheel has
                        // turned 0.5 × 39.48 × 100 ≈ 1974 degrees past its start and moves at
                        // about 394.8 degrees per unit.
                        currentAngle = angle + .5 * acceleration * Math.pow(progress, 2);

                        cruiseStartAngle = currentAngle;
                        cruiseStartProgress = progress;
                        cruiseSpeed = progress * acceleration;
                    } else {
                        // The cruiseStart values stop changing after the last frame at or below
                        // 10, so the angle grows linearly from there.
                        currentAngle = cruiseStartAngle + cruiseSpeed * (progress - cruiseStartProgress);
                    }

                    wheelContainer.setRotation((float) currentAngle);
                    angularSpeed = acceleration * progress;
                    brakeStartProgress = progress;

                    playTickForProgress(currentAngle, progress);
                } else {
                    double newAngle;
                    // Frames up to progress 13 keep advancing the wheel. If the result becomes
                    // ready only after 13, this branch is skipped and braking starts from the last
                    // cruising frame, whose progress is held in brakeStartProgress.
                    if (progress <= 10 + 3) {
                        newAngle = currentAngle + angularSpeed * (progress - 10);
                        currentAngle = newAngle;
                        brakeStartProgress = progress;
                    } else {
                        // decelerate so the wheel stops on the target segment after 22 extra turns
                        double rotateDegree;
                        // rotateDegree is the further turn that lands on the target modulo 360,
                        // and Java's % keeps the sign of currentAngle. For example, targetIndex 3
                        // (target -90) and angle 2000 give remainder 200 and 360 - (200 + 90) =
                        // 70, ending at 2070, which equals -90 modulo 360.
                        if (currentAngle % 360 > -targetIndex * segmentAngle) {
                            rotateDegree = 360 - ((currentAngle % 360) - (-targetIndex * segmentAngle));
                        } else {
                            rotateDegree = (-targetIndex * segmentAngle) - currentAngle % 360;
                        }
                        double nAngle = rotateDegree + 360 * 22;
                        // Chosen so that, starting at angularSpeed from brakeStartProgress, the
                        // wheel covers exactly nAngle by progress 40. With speed 394.8, brake
                        // start 13 and nAngle 7990 (70 plus 22 turns), this gives (2 × 394.8 × 27
                        // - 15980) / 729 ≈ 7.32.
                        double acceleration = (2 * angularSpeed * (40 - brakeStartProgress) - nAngle * 2) / Math.pow((40 - brakeStartProgress), 2);
                        // currentAngle is not updated while braking, so each frame measures from
                        // the angle at brake start; at progress 40 the terms add up to
                        // currentAngle + nAngle.
                        newAngle = currentAngle + angularSpeed * (progress - brakeStartProgress) - acceleration * .5 * Math.pow((progress - brakeStartProgress), 2);
                    }
                    wheelContainer.setRotation((float) newAngle);

                    playTickForProgress(newAngle, progress);
                }

                // rolling wheel overlay only for the Pyramid Spin build
                if (getString(R.string.app_name).equals("Pyramid Spin"))
                    updateRollingWheel(progress);

                // end of animation
                if (progress == 40f) {
                    soundPool.play(1, 0.7f, 0.7f, 1, 0, 1);
                }

                // A listener is added on every frame, and each captures that frame's progress.
                // Only one added at progress 40 acts, so a spin cancelled before 40 would never
                // reach READY here; onPause therefore pauses it and onResume lets it go on. Before
                // API 19 an animator can't pause, so there the spin runs on to its end.
                spinAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (progress == 40f) {
                            gameManager.setState(GameState.READY);

                            if(resultReady){
                                LuckySpinActivity.this.onSpinFinished();
                            }else {
                                ToastUtils.showShortToast(LuckySpinActivity.this, getString(R.string.network_error));
                            }
                            // Cleared so the next spin cruises until its own result arrives.
                            resultReady = false;
                        }
                    }
                });
            }
        });
    }

    /**
     * The overlay fades in once the wheel has passed 360 degrees before progress 36, which is 90%
     * of 40, and fades out from 36 on. Becoming VISIBLE at once keeps the fade-in from restarting
     * on each frame.
     */
    private void updateRollingWheel(float progress) {
        if (currentAngle >= 360 && progress < 40f * 0.9f && wheelRolling.getVisibility() == View.GONE) {
            wheelRolling.setVisibility(View.VISIBLE);
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(1000);
            wheelRolling.startAnimation(animation);
        }

        if (progress >= 40f * 0.9f && wheelRolling.getVisibility() == View.VISIBLE) {
            wheelRolling.clearAnimation();
            final AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(1000);
            wheelRolling.startAnimation(animation);
            animation.setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    wheelRolling.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Ticks every 15 degrees up to progress 2 and above 36, and once per 30-degree segment in
     * between; the middle bands all use the same interval.
     */
    private void playTickForProgress(double angle, float progress) {
        if (progress <= 40 * 0.05) {
            playTickAtInterval(angle, 15);
        } else if (progress <= 40 * 0.2) {
            playTickAtInterval(angle, segmentAngle);
        } else if (progress <= 40 * 0.35) {
            playTickAtInterval(angle, segmentAngle);
        } else if (progress <= 40 * 0.425) {
            playTickAtInterval(angle, segmentAngle);
        } else if (progress <= 40 * 0.55) {
            playTickAtInterval(angle, segmentAngle);
        } else if (progress <= 40 * 0.8) {
            playTickAtInterval(angle, segmentAngle);
        } else if (progress <= 40 * 0.9) {
            playTickAtInterval(angle, segmentAngle);
        } else {
            playTickAtInterval(angle, 15);
        }
    }

    private void playTickAtInterval(double angle, int interval) {
        // angle / interval counts the intervals turned, and a tick plays once a whole interval has
        // passed since the last one. With interval 30, lastTick 10 and angle 331, the count is
        // 11.03, so it ticks and stores 11.03.
        if ((angle / interval - lastTick) >= 1) {
            soundPool.play(1, 0.4f, 0.4f, 1, 0, 1);
            lastTick = angle / interval;
        }
    }

    @Override
    public void setAvailableStack(int available, int max) {
        super.setAvailableStack(available, max);

        gameCounter.setProgress(available, max);
    }

    @Override
    protected void onResume() {
        super.onResume();

        spinButton.startFlicker();
        if (spinAnimator != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            spinAnimator.resume();
        }

        // One second after each resume the clouds start moving. The first run reads their laid-out
        // left edges, and later runs use the x positions that stopCloudAnimations saved on pause.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (captureCloudPositions) {
                    cloud1X = cloud1.getLeft();
                    cloud2X = cloud2.getLeft();
                    cloud3X = cloud3.getLeft();
                    cloud4X = cloud4.getLeft();
                    captureCloudPositions = false;
                }
                startCloudAnimations();
            }
        }, 1000);
        spinCounter = 10;
    }

    @Override
    protected void onPause() {
        super.onPause();

        spinButton.stopFlicker();
        if (spinAnimator != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            spinAnimator.pause();
        }
        stopCloudAnimations();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gameManager.cancelTimers();

        gameCounter.release();
        spinButton.release();
        soundPool.release();

        captureCloudPositions = true;
    }

    private void startCloudAnimations() {
        animateCloud(cloud1, cloud1X);
        animateCloud(cloud2, cloud2X);
        animateCloud(cloud3, cloud3X);
        animateCloud(cloud4, cloud4X);
    }

    /**
     * The first pass runs from startPos to just off the left edge, and its end starts a looping
     * pass from the display's right edge.
     */
    private void animateCloud(final ImageView cloud, final float startPos) {
        ObjectAnimator cloudAnimation = createCloudAnimator(cloud, startPos, false);
        cloudAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                cloud.clearAnimation();
                ObjectAnimator newAnimation = createCloudAnimator(cloud, displayWidth, true);
                newAnimation.start();
            }
        });
        cloudAnimation.start();
    }

    private void stopCloudAnimations() {
        cancelCloudAnimation(cloud1);
        cancelCloudAnimation(cloud2);
        cancelCloudAnimation(cloud3);
        cancelCloudAnimation(cloud4);

        cloud1X = cloud1.getX();
        cloud2X = cloud2.getX();
        cloud3X = cloud3.getX();
        cloud4X = cloud4.getX();
    }

    private void cancelCloudAnimation(ImageView cloud) {
        // The clouds move by property animators, each kept in its cloud's tag. Its listeners go
        // first, so the cancel does not start the looping pass.
        if (cloud.getTag() instanceof Animator) {
            ((Animator) cloud.getTag()).removeAllListeners();
            ((Animator) cloud.getTag()).cancel();
            cloud.clearAnimation();
        }
    }

    private ObjectAnimator createCloudAnimator(ImageView cloud, float startPos, boolean isLoop) {
        // Measuring with an unspecified size gives the cloud's width even before layout; the width
        // sets the off-screen end point.
        cloud.measure(0, 0);
        ObjectAnimator animator = ObjectAnimator.ofFloat(cloud, "x", startPos, -cloud.getMeasuredWidth());
        int randVal = new Random().nextInt(7);
        // A full-width pass lasts 40 to 46 seconds, scaled by the share of the width left to
        // cross. startPos 540 on a 1080-wide display with randVal 2 gives 42000 × 0.5 = 21000 ms,
        // and a start at or left of 0 uses 0.2.
        int time = 40000 + randVal * 1000;
        double factor = startPos / displayWidth;
        if (factor == 0 || startPos <= 0) {
            factor = .2;
        }
        animator.setDuration((long) (time * factor));
        animator.setRepeatCount(isLoop ? ValueAnimator.INFINITE : 0);
        cloud.setTag(animator);
        return animator;
    }

    private void showRewardDialog(int rewardCoin) {
        if(isFinishing() || isDestroyed()) {
            return;
        }
        RewardDialog rewardDialog = new RewardDialog(this);
        // With a balance of 1200 after a 150-coin reward, the dialog shows a base of 1050.
        rewardDialog.setBaseCoins(currentCoins - rewardCoin);
        rewardDialog.setCoinsName(getString(R.string.game_lucky_spin));
        rewardDialog.setBonusCoins(rewardCoin);
        rewardDialog.setMultiplier(gameConfig.multiplier);
        rewardDialog.setNumImageRes(R.drawable.coins);
        rewardDialog.setCoinsAmount(rewardCoin);
        rewardDialog.setAdEnabled(false);
        // A zero reward, as after onStackRecovered, gets the empty-box artwork.
        if (rewardCoin == 0) {
            rewardDialog.setHaloRes(R.drawable.dialog_get_nothing_halo);
            rewardDialog.setShadowRes(R.drawable.dialog_get_noting_shadow);
            rewardDialog.setIconRes(R.drawable.dialog_get_nothing_box);
        } else {
            rewardDialog.setHaloRes(R.drawable.dialog_get_coins_halo_bg);
            rewardDialog.setShadowRes(R.drawable.dialog_get_coins_shadow_bg);
            rewardDialog.setIconRes(R.drawable.dialog_get_coins_box);
        }
        if(isFinishing() || isDestroyed()) {
            return;
        }
        rewardDialog.show();
        rewardDialog.showLoading();
        rewardDialog.playRewardAfterDelay();
        rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The header balance changes only when the dialog closes, and then to the balance
                // after the reward.
                coinsText.setText(currentCoins+"");
            }
        });

        HashMap<String, Object> map = new HashMap<>();
        map.put("af_content_type", getString(R.string.game_lucky_spin));
        map.put("af_score", rewardCoin);

        AppsFlyerLib.getInstance().trackEvent(this, "game", map);

    }
}
