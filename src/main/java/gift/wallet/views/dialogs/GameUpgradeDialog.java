/*
 * Shows a full-screen level-up dialog built from a LevelUpInfo: the new level and coin reward,
 * plus a header with the old level, its experience progress and the coin balance without the
 * reward. Tapping the button plays three coin flights. The last flight switches the header to live
 * values from UserDataStore, posts the final PlayCoinFlyEvent and dismisses the dialog. A sound
 * plays 50 ms after onCreate. bindViews finds the header views, which the animation callbacks then
 * share.
 */
package gift.wallet.views.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import gift.wallet.R;
import gift.wallet.game.session.LevelUpInfo;
import gift.wallet.modules.animation.CoinFlyAnimator;
import gift.wallet.modules.audio.SoundManager;
import gift.wallet.modules.model.PlayCoinFlyEvent;
import gift.wallet.modules.preferences.UserDataStore;

public class GameUpgradeDialog extends BaseDialog {
    private TextView levelText;
    private TextView coinsText;
    private Context context;
    private RelativeLayout rootLayout;
    private ProgressBar progressBar;
    private TextView xpText;
    private ImageView coinsIcon;
    private ImageView coinsBg;
    private TextView totalCoinsText;
    private TextView levelNumText;
    /**
     * Supplies the level and reward text and the pre-reward header; read only in bindViews.
     */
    private LevelUpInfo levelInfo;

    public GameUpgradeDialog(Context context, LevelUpInfo levelUp) {
        super(context, R.style.BaseDialog);
        this.context = context;
        this.levelInfo = levelUp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_upgrade);

        // Delayed by 50 ms on the thread running onCreate; it still fires if the dialog is
        // dismissed first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SoundManager.getInstance().playSound(16);
            }
        }, 50L);

        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Cancelable, so back can close the dialog before the animation and skip the header
        // refresh and PlayCoinFlyEvent events.
        setCancelable(true);


        findViewById(R.id.dialog_upgrade_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setClickable(false);
                playRewardAnimation();
            }
        });

        // bindViews runs after setContentView because its findViewById calls need the inflated
        // layout; the click listener runs only later, after the fields are filled.
        bindViews();
    }

    private void bindViews() {
        levelText = this.findViewById(R.id.dialog_upgrade_level_tv);
        coinsText = this.findViewById(R.id.dialog_upgrade_coins_tv);

        levelText.setText(String.valueOf(levelInfo.newLevel));
        coinsText.setText("x" + levelInfo.coins);
        totalCoinsText = this.findViewById(R.id.new_header_coins_tv);
        // UserDataStore already holds the rewarded balance, so the reward is subtracted: 1500
        // stored with 200 won shows 1300 until the third flight ends.
        totalCoinsText.setText(String.valueOf(UserDataStore.getInstance().getCoins() - levelInfo.coins));
        rootLayout = this.findViewById(R.id.game_upgrade_dialog_rl);
        progressBar = this.findViewById(R.id.mappage_head_tickets_progressbar);

        xpText = this.findViewById(R.id.mappage_head_xp_value_tv);
        coinsBg = this.findViewById(R.id.mappage_coins_bg_iv);
        levelNumText = this.findViewById(R.id.new_head_level_tv);
        levelNumText.setText(String.valueOf(levelInfo.oldLevel));
        // Multiplies before dividing so integer division keeps the percent: 30 of 120 gives
        // 3000/120 = 25, whereas 30/120 would be 0. levelUpNeedExp must be non-zero or this throws
        // ArithmeticException.
        progressBar.setProgress(levelInfo.currentLevelExp * 100 / levelInfo.levelUpNeedExp);
        xpText.setText(levelInfo.currentLevelExp + "/" + levelInfo.levelUpNeedExp);
        coinsIcon = this.findViewById(R.id.dialog_upgrade_coins_iv);

    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Three coin flights start at 0, 50 and 100 ms on one animator, and each posts a PlayCoinFlyEvent
     * at its end. Only the third refreshes the header and dismisses 100 ms later. The button
     * takes only the first tap.
     */
    private void playRewardAnimation() {
        // One animator, created per tap, serves all three flights, and each flight takes
        // coinsIcon, coinsBg and rootLayout.
        final CoinFlyAnimator animator = new CoinFlyAnimator();
        animator.flyCoin(getContext(), coinsIcon, coinsBg, rootLayout, new Animation.AnimationListener() {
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

        // Each later flight is posted on a new Handler; the 50 and 100 ms delays stagger the
        // starts, and the timers run even if the dialog is dismissed meanwhile.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animator.flyCoin(getContext(), coinsIcon, coinsBg, rootLayout, new Animation.AnimationListener() {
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
                animator.flyCoin(getContext(), coinsIcon, coinsBg, rootLayout, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Reads the current balance and user info, replacing the pre-reward
                        // numbers from bindViews; the percent below needs a non-zero
                        // levelUpNeedExp just as in bindViews.
                        totalCoinsText.setText(String.valueOf(UserDataStore.getInstance().getCoins()));
                        levelNumText.setText(String.valueOf(UserDataStore.getInstance().getUserInfo().level));
                        xpText.setText(UserDataStore.getInstance().getUserInfo().currentLevelExp + "/" + UserDataStore.getInstance().getUserInfo().levelUpNeedExp);
                        progressBar.setProgress(UserDataStore.getInstance().getUserInfo().currentLevelExp * 100 / UserDataStore.getInstance().getUserInfo().levelUpNeedExp);
                        EventBus.getDefault().post(new PlayCoinFlyEvent());
                        // The 100 ms wait keeps the refreshed header on screen briefly before the
                        // dialog closes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        }, 100);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }, 100);
    }
}
