/*
 * Shows a coin reward: a halo and coin icon scale in, texts fade in and a sound plays. Amounts and
 * images come from setters that must be called before the dialog is shown, because onCreate reads
 * them once. After playRewardAfterDelay, coins fly and the header switches to base plus bonus.
 * continueAfterReward then either closes the dialog, shows a loaded interstitial, or opens
 * ShowAdDialog and closes when that dialog closes. show and dismissSafely do nothing once the
 * owning activity is finishing or destroyed.
 */
package gift.wallet.views.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsavel.adslibrary.interstitial.BaseInterstitialAd;
import com.evsavel.adslibrary.interstitial.InterstitialManager;
import com.evsavel.adslibrary.listener.InterstitialAdListener;
import com.evsavel.giftcommon.analytics.Analytics;

import org.greenrobot.eventbus.EventBus;

import gift.wallet.R;
import gift.wallet.modules.animation.CoinFlyAnimator;
import gift.wallet.modules.audio.SoundManager;
import gift.wallet.modules.model.PlayCoinFlyEvent;

public class RewardDialog extends BaseDialog {

    private Button coinsButton;
    private TextView coinsNameText;
    private TextView coinsNumText;
    private TextView headerCoinsText;
    private ImageView coinsIcon;
    private ImageView shadowImage;
    private ImageView haloImage;
    private ImageView coinsNumImage;

    /**
     * Total shown in the number text; with a multiplier other than 1 it is divided back to the
     * amount per unit.
     */
    private int coinsAmount;
    /**
     * Value shown in the header until the third coin lands.
     */
    private int baseCoins;
    /**
     * Zero switches to the zero-coins message and skips the flying coins.
     */
    private int bonusCoins;
    private String coinsName;
    private int numImageRes;
    private int haloRes;
    private int iconRes;
    private int shadowRes;

    private RelativeLayout mainLayout;
    private View backgroundView;
    private Activity activity;

    private ProgressBar progressBar;

    /**
     * showAd and adEnabled must both be true for continueAfterReward to offer any ad; the first
     * constructor leaves showAd true.
     */
    private boolean showAd = true;

    private boolean adEnabled = true;

    /**
     * 1 means plain amount text; any other value must be nonzero, since populateViews divides
     * coinsAmount by it.
     */
    private int multiplier = 1;

    public RewardDialog(Activity activity) {
        super(activity, R.style.BaseDialog);
        this.activity = activity;
        // Non-cancelable, so the back key and outside taps do not close the dialog.
        setCancelable(false);
    }

    public RewardDialog(Activity activity, Boolean needShowAd) {
        super(activity, R.style.BaseDialog);
        this.activity = activity;
        showAd = needShowAd;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_get_coins);
        Analytics.logScreen("RewardDialog");
        setCancelable(false);
        // bindViews must run first, because populateViews and startAnimations use the fields it
        // fills.
        bindViews();
        populateViews();
        startAnimations();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SoundManager.getInstance().playSound(4);
            }
        }, 50);
        // Hidden after startFadeAnimations has attached its fade, so the button stays gone;
        // showLoading and playRewardAfterDelay also keep it gone.
        coinsButton.setVisibility(View.GONE);
    }

    private void startAnimations() {
        startHaloAnimation();
        startFadeAnimations();
    }

    private void bindViews() {
        coinsButton = findViewById(R.id.dialog_get_coins_btn);
        haloImage = findViewById(R.id.dialog_get_coins_halo);
        coinsIcon = findViewById(R.id.dialog_get_coins_icon);
        coinsNameText = findViewById(R.id.dialog_get_coins_name_tv);
        coinsNumText = findViewById(R.id.dialog_get_coins_num_tv);
        headerCoinsText = findViewById(R.id.header_coins_tv);
        mainLayout = findViewById(R.id.dialog_get_coins_main_rl);
        coinsNumImage = findViewById(R.id.dialog_get_coins_num_iv);
        shadowImage = findViewById(R.id.dialog_get_coins_shadow);
        backgroundView = findViewById(R.id.reward_dialog_coins_bg_iv);
        progressBar = findViewById(R.id.real_get_reward_progress);
        final Window window = getWindow();
        if (window != null) {
            // Stretches the dialog window to fill the screen in both directions.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    private void populateViews() {
        String textFormat = "  x  ";
        // With the default multiplier, 50 coins give "  x  50".
        String coinsText = textFormat +  coinsAmount;
        if(multiplier!=1){
            // Integer division: 300 coins with multiplier 3 give "     100 x  3X", and 100 coins
            // with multiplier 3 give "     33 x  3X".
            coinsText = "     " + coinsAmount/multiplier +" x  " + multiplier+ "X";
        }
        coinsNumText.setText(coinsText);
        coinsNameText.setText(coinsName);
        headerCoinsText.setText(String.valueOf(baseCoins));
        coinsNumImage.setImageResource(numImageRes);
        haloImage.setImageResource(haloRes);
        shadowImage.setImageResource(shadowRes);
        coinsIcon.setImageResource(iconRes);
        // A zero bonus hides the number image and text and replaces any name from setCoinsName
        // with the zero-coins string.
        if (bonusCoins == 0) {
            coinsNumImage.setVisibility(View.GONE);
            coinsNameText.setText(activity.getResources().getText(R.string.reward_dialog_coins_zero));
            coinsNumText.setVisibility(View.GONE);
        }
    }

    public void setCoinsName(String name) {
        coinsName = name;
    }

    public void setBonusCoins(int bonusCoins) {
        this.bonusCoins = bonusCoins;
    }

    public void setCoinsAmount(int coins) {
        coinsAmount = coins;
    }

    public void setNumImageRes(int imageRes) {
        numImageRes = imageRes;
    }

    public void setHaloRes(int haloRes) {
        this.haloRes = haloRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setShadowRes(int shadowRes) {
        this.shadowRes = shadowRes;
    }

    public void setBaseCoins(int baseCoins) {
        this.baseCoins = baseCoins;
    }

    public void setAdEnabled(boolean enabled) {
        adEnabled = enabled;
    }

    public void setMultiplier(int multiplier){
        this.multiplier = multiplier;
    }

    /**
     * Three coins leave at 0, 50 and 100 ms, and each posts a PlayCoinFlyEvent when it lands.
     * Only the third updates the header and, 200 ms later, moves on to continueAfterReward.
     */
    private void playCoinAnimations() {
        final CoinFlyAnimator animator = new CoinFlyAnimator();
        animator.flyCoin(getContext(), coinsNumImage, backgroundView, mainLayout, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                EventBus.getDefault().post(new PlayCoinFlyEvent());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animator.flyCoin(getContext(), coinsNumImage, backgroundView, mainLayout, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        EventBus.getDefault().post(new PlayCoinFlyEvent());
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }, 50);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animator.flyCoin(getContext(), coinsNumImage, backgroundView, mainLayout, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // With base 120 and bonus 30, the header changes from "120" to "150" as
                        // the last coin lands.
                        headerCoinsText.setText(String.valueOf(baseCoins + bonusCoins));
                        EventBus.getDefault().post(new PlayCoinFlyEvent());
                        // continueAfterReward runs 200 ms after the third landing, the same pause
                        // the zero-bonus path uses.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                continueAfterReward();
                            }
                        }, 200);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }, 100);
    }

    private void startHaloAnimation() {
        // Scales from nothing to full size about the view center over 800 ms; setAnimation runs it
        // when the view is next drawn.
        ScaleAnimation haloScale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        haloScale.setDuration(800);
        haloImage.setAnimation(haloScale);
        ScaleAnimation coinScale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        coinScale.setDuration(800);
        coinsIcon.setAnimation(coinScale);
        final Animation rotateAnim = AnimationUtils.loadAnimation(activity, R.anim.dialog_halo_rotate);
        rotateAnim.setInterpolator(new LinearInterpolator());
        // The rotation waits 800 ms, the length of the scale-in, so it starts as the halo reaches
        // full size; startAnimation then replaces the scale animation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                haloImage.startAnimation(rotateAnim);
            }
        }, 800);
    }

    private void startFadeAnimations() {
        // All fades start together from transparent, so the durations make the views reach full
        // opacity at 1 s, 1.5 s and 2 s.
        fadeIn(coinsNameText, 1000);
        fadeIn(coinsNumText, 1500);
        fadeIn(coinsNumImage, 1500);
        fadeIn(coinsButton, 2000);
    }

    private static void fadeIn(View view, long duration) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(duration);
        view.setAnimation(alphaAnimation);
    }

    public void showLoading() {
        // Null checks allow calls before onCreate, when bindViews has not yet filled these fields.
        if (coinsButton != null)
            coinsButton.setVisibility(View.GONE);
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    public void playRewardAfterDelay() {
        // After 3 s it hides the button and progress bar, then flies coins or, for a zero bonus,
        // calls continueAfterReward after 200 ms. The views are used without null checks, so the
        // dialog must have been created by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                coinsButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.INVISIBLE);

                if (bonusCoins != 0) {
                    playCoinAnimations();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            continueAfterReward();
                        }
                    }, 200);
                }
            }
        }, 3000);
    }

    // Shows an interstitial if one is loaded, otherwise the native ad dialog, then closes
    private void continueAfterReward() {

        if (!showAd || !adEnabled) {
            dismissSafely();
        } else if (InterstitialManager.getInstance().isAnyLoaded()) {
            // The listener is installed before the ad is shown. dismissSafely then closes this
            // dialog while the ad is up, and onAdClosed calls it again when the ad closes.
            showAdThenDismiss();
            dismissSafely();
        } else {

            // When the activity is gone, no ad dialog opens and this method returns without
            // closing this dialog.
            if(activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return;
            }

            ShowAdDialog dialog = new ShowAdDialog(activity);
            dialog.show();
            // The listener is set after show and closes this dialog once the ad dialog closes.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dismissSafely();
                }
            });
        }

    }

    private void showAdThenDismiss() {
        // Set before showAd, so callbacks for this ad reach these handlers. Each logs its event
        // under the "reward" label with the ad's network name.
        InterstitialManager.getInstance().setListener(new InterstitialAdListener() {
            @Override
            public void onAdClosed(BaseInterstitialAd ads) {
                Analytics.logAdEvent("close", "reward", ads.getNetwork().name());
                dismissSafely();
            }

            @Override
            public void onAdClicked(BaseInterstitialAd ads) {
                Analytics.logAdEvent("click", "reward", ads.getNetwork().name());
            }

            @Override
            public void onAdShown(BaseInterstitialAd ads) {
                Analytics.logAdEvent("show", "reward", ads.getNetwork().name());
            }
        });
        InterstitialManager.getInstance().showAd();
    }

    @Override
    public void show() {
        if(activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        super.show();
    }

    public void dismissSafely() {
        if(activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        super.dismiss();
    }

}
