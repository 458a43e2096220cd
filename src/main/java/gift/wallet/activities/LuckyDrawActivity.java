/*
 * Runs a pick-one-of-four-boxes reward screen for a video chest. onCreate closes the screen when
 * the stored chest or its sub-game config is absent; otherwise it binds the views, shows the
 * stored coin balance, starts the halo and shake animations and asks the game service to play the
 * draw. The reply's reward goes into rewards[0], and shuffleRewards fills the other three slots
 * from the configured list. A box click records selectedBox and starts revealReward's timed
 * sequence: enlarge the pick, show every amount with the won one under the pick, open the other
 * boxes, fly coins to the header, then show an interstitial or a dialog whose closing finishes the
 * activity. The rewards array and selectedBox are the state these steps share.
 */
package gift.wallet.activities;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsavel.adslibrary.interstitial.BaseInterstitialAd;
import com.evsavel.adslibrary.interstitial.InterstitialManager;
import com.evsavel.adslibrary.listener.InterstitialAdListener;
import com.evsavel.giftcommon.analytics.Analytics;
import com.brimevia.gameservice.api.ServiceCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.net.GameServiceException;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.pojo.VideoChest;
import com.brimevia.gameservice.service.game.response.PlayVideoChestResponse;

import gift.wallet.R;
import gift.wallet.modules.animation.CoinFlyAnimator;
import gift.wallet.modules.ifunapi.VoidCallback;
import gift.wallet.modules.model.PlayDefaultClickSoundEvent;
import gift.wallet.modules.model.UpdateVideoChestEvent;
import gift.wallet.modules.model.PlayCoinFlyEvent;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.util.ErrorDialogs;
import gift.wallet.views.dialogs.ShowAdDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LuckyDrawActivity extends WalletActivity implements View.OnClickListener {

  private TextView titleText;
  private TextView headerCoinsText2;
  private TextView coinText1;
  private TextView coinText2;
  private TextView coinText3;
  private TextView coinText4;
  private View coinsBgView;
  private ImageView halo1;
  private ImageView halo2;
  private ImageView halo3;
  private ImageView halo4;
  private ImageView boxImage1;
  private ImageView boxImage2;
  private ImageView boxImage3;
  private ImageView boxImage4;
  private ImageView coinIcon1;
  private ImageView coinIcon2;
  private ImageView coinIcon3;
  private ImageView coinIcon4;
  private RelativeLayout chooseBgLayout;
  private RelativeLayout box1Layout, box2Layout, box3Layout, box4Layout;
  private LinearLayout bonus1Layout;
  private LinearLayout bonus2Layout;
  private LinearLayout bonus3Layout;
  private LinearLayout bonus4Layout;
  private Button confirmButton;
  private Animation haloAnim1;
  private Animation haloAnim2;
  private Animation haloAnim3;
  private Animation haloAnim4;
  private Animation shakeAnimation;
  /**
   * Chosen box number, 1 to 4, set by onClick before revealReward runs; it stays 0 until a box is
   * clicked.
   */
  private int selectedBox;
  /**
   * Balance read once in initContent; the header total shown after the coin flight is this value
   * plus rewards[0], not a fresh read.
   */
  private int coins;
  /**
   * Slot 0 is the amount the service awarded, and slots 1 to 3 are decoys; showRewardText swaps
   * slot 0 into the chosen box's position.
   */
  private int[] rewards = new int[4];
  private VideoChest chest;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_lucky_draw);

    // loadChest may call finish(), which does not stop this method, so the isFinishing() check is
    // what keeps bindViews and the service call from running without a chest.
    loadChest();
    if (isFinishing()) {
      return;
    }

    bindViews();

    initContent();

    // The button stays hidden for the whole draw; the reveal runs from box clicks alone, and
    // bindViews and the 1800 ms step hide it too.
    if (confirmButton != null) {
      confirmButton.setVisibility(View.GONE);
    }
  }

  // Back navigation is disabled while the draw is running.
  @Override
  public void onBackPressed() {

  }

  /**
   * finish() only schedules the close, so onCreate stops after it: without a chest no play is sent.
   */
  private void loadChest() {
    chest = UserDataStore.getInstance().getVideoChest();
    if (chest == null || chest.subGameConfig == null) {
      finish();
    }
  }

  private void bindViews() {
    boxImage1 = findViewById(R.id.four_choose_one_box_1);
    boxImage2 = findViewById(R.id.four_choose_one_box_2);
    boxImage3 = findViewById(R.id.four_choose_one_box_3);
    boxImage4 = findViewById(R.id.four_choose_one_box_4);
    halo1 = findViewById(R.id.four_choose_one_box_1_iv);
    halo2 = findViewById(R.id.four_choose_one_box_2_iv);
    halo3 = findViewById(R.id.four_choose_one_box_3_iv);
    halo4 = findViewById(R.id.four_choose_one_box_4_iv);
    headerCoinsText2 = findViewById(R.id.header_coins_tv);
    titleText = findViewById(R.id.four_choose_one_title_tv);
    chooseBgLayout = findViewById(R.id.four_choose_one_bg);
    confirmButton = findViewById(R.id.four_choose_one_btn);
    coinsBgView = findViewById(R.id.reward_dialog_coins_bg_iv);

    box1Layout = findViewById(R.id.four_choose_one_box_1_rl);
    box2Layout = findViewById(R.id.four_choose_one_box_2_rl);
    box3Layout = findViewById(R.id.four_choose_one_box_3_rl);
    box4Layout = findViewById(R.id.four_choose_one_box_4_rl);

    bonus1Layout = findViewById(R.id.four_choose_bonus_1);
    bonus2Layout = findViewById(R.id.four_choose_bonus_2);
    bonus3Layout = findViewById(R.id.four_choose_bonus_3);
    bonus4Layout = findViewById(R.id.four_choose_bonus_4);
    coinText1 = findViewById(R.id.four_choose_coins1);
    coinText2 = findViewById(R.id.four_choose_coins2);
    coinText3 = findViewById(R.id.four_choose_coins3);
    coinText4 = findViewById(R.id.four_choose_coins4);
    coinIcon1 = findViewById(R.id.four_choose_coins1_iv);
    coinIcon2 = findViewById(R.id.four_choose_coins2_iv);
    coinIcon3 = findViewById(R.id.four_choose_coins3_iv);
    coinIcon4 = findViewById(R.id.four_choose_coins4_iv);

    bonus1Layout.setVisibility(View.INVISIBLE);
    bonus2Layout.setVisibility(View.INVISIBLE);
    bonus3Layout.setVisibility(View.INVISIBLE);
    bonus4Layout.setVisibility(View.INVISIBLE);
    confirmButton.setVisibility(View.GONE);

    box1Layout.setOnClickListener(this);
    box2Layout.setOnClickListener(this);
    box3Layout.setOnClickListener(this);
    box4Layout.setOnClickListener(this);
    confirmButton.setOnClickListener(this);
  }

  private void initContent() {
    // The header starts from the stored balance, and flyToCoins later adds the won reward to this
    // same value.
    coins = UserDataStore.getInstance().getCoins();
    headerCoinsText2.setText(String.valueOf(coins));

    startHaloAnimations();
    startShakeAnimation();

    // The service call comes last, so the boxes are already animating and clickable while the
    // reply is pending.
    loadGameItems();
  }

  // Slot 0 holds the won reward; the other slots get shuffled values from the configured list.
  private void shuffleRewards(int reward) {
    String rewardStr = chest.subGameConfig.rewardList;
    if (TextUtils.isEmpty(rewardStr)) {
      finish();
      return;
    }

    // String.split drops trailing empty strings, so input made only of commas gives an empty array
    // and takes the finish() branch.
    String[] rawRewards = rewardStr.split(",");
    if (rawRewards.length > 0) {
      rewards[0] = reward;

      List<Integer> candidates = new ArrayList<>();
      for (String r : rawRewards) {
        // Each entry must parse as a whole number; Integer.valueOf throws NumberFormatException on
        // anything else, including entries with spaces around them.
        candidates.add(Integer.valueOf(r));
      }

      // rewards[0] is autoboxed, so indexOf matches by Integer equality and returns the first
      // matching entry only.
      int rewardIndex = candidates.indexOf(rewards[0]);
      if (rewardIndex != -1 && rewardIndex < 4) {
        // The argument is a primitive int, so this calls remove(int) and drops the entry at that
        // position rather than searching for a value. Removal happens only when the match is among
        // the first four entries.
        candidates.remove(rewardIndex);
      }

      Collections.shuffle(candidates);

      // With fewer than three candidates, the remaining slots keep their earlier values, which are
      // 0 on a first draw.
      for (int i = 0; i < candidates.size() && i < rewards.length - 1; i++) {
        rewards[i + 1] = candidates.get(i);
      }
    } else {
      finish();
    }
  }

  /**
   * One Animation object is shared by all four box images, so the single cancel in clearBoxImages
   * stops the shake on every box.
   */
  private void startShakeAnimation() {
    shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
    shakeAnimation.setRepeatMode(Animation.REVERSE);
    shakeAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    shakeAnimation.setFillAfter(true);
    boxImage1.setAnimation(shakeAnimation);
    boxImage1.startAnimation(shakeAnimation);
    boxImage2.setAnimation(shakeAnimation);
    boxImage2.startAnimation(shakeAnimation);
    boxImage3.setAnimation(shakeAnimation);
    boxImage3.startAnimation(shakeAnimation);
    boxImage4.setAnimation(shakeAnimation);
    boxImage4.startAnimation(shakeAnimation);
  }

  /**
   * Each halo gets its own Animation instance so stopHaloAnimations can cancel three of them and
   * leave the chosen box's halo rotating.
   */
  private void startHaloAnimations() {
    haloAnim1 = AnimationUtils.loadAnimation(this, R.anim.dialog_halo_rotate);
    haloAnim1.setInterpolator(new LinearInterpolator());
    halo1.setAnimation(haloAnim1);
    haloAnim1.start();
    haloAnim2 = AnimationUtils.loadAnimation(this, R.anim.dialog_halo_rotate);
    haloAnim2.setInterpolator(new LinearInterpolator());
    halo2.setAnimation(haloAnim2);
    haloAnim2.start();
    haloAnim3 = AnimationUtils.loadAnimation(this, R.anim.dialog_halo_rotate);
    haloAnim3.setInterpolator(new LinearInterpolator());
    halo3.setAnimation(haloAnim3);
    haloAnim3.start();
    haloAnim4 = AnimationUtils.loadAnimation(this, R.anim.dialog_halo_rotate);
    haloAnim4.setInterpolator(new LinearInterpolator());
    halo4.setAnimation(haloAnim4);
    haloAnim4.start();
  }

  /**
   * The halo of chosenBox keeps running. A value outside 1 to 4 cancels nothing, and
   * showRewardText then writes no text either.
   */
  private void stopHaloAnimations(int chosenBox) {
    switch (chosenBox) {
      case 1:
        haloAnim2.cancel();
        haloAnim3.cancel();
        haloAnim4.cancel();
        break;
      case 2:
        haloAnim1.cancel();
        haloAnim3.cancel();
        haloAnim4.cancel();
        break;
      case 3:
        haloAnim1.cancel();
        haloAnim2.cancel();
        haloAnim4.cancel();
        break;
      case 4:
        haloAnim1.cancel();
        haloAnim2.cancel();
        haloAnim3.cancel();
        break;
    }

    // Called from the 600 ms reveal step, so the amounts are set as the bonus layouts become
    // visible.
    showRewardText(chosenBox);
  }

  private void scaleView(View v) {
    // Scales from 1.0 to 1.2 on both axes about the view's centre. fillAfter keeps the box
    // enlarged, and the overshoot tension of 6 makes it bounce past 1.2 before settling.
    ScaleAnimation anim = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    anim.setFillAfter(true);
    anim.setInterpolator(new OvershootInterpolator(6));
    v.setAnimation(anim);
    v.startAnimation(anim);
  }

  private void fadeBackground() {
    final int startColor = ContextCompat.getColor(LuckyDrawActivity.this, R.color.four_choose_one_background);
    final int endColor = ContextCompat.getColor(LuckyDrawActivity.this, R.color.black);
    // ArgbEvaluator blends the two colours channel by channel, and each frame over the 600 ms
    // writes the blended colour onto the layout's background.
    ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
    colorAnim.setDuration(600);
    colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animator) {
        chooseBgLayout.setBackgroundColor((Integer) animator.getAnimatedValue());
      }
    });
    colorAnim.start();
  }

  private void openBox(View box) {
    Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
    box.setAnimation(fadeInAnimation);
    fadeInAnimation.setDuration(400);
    fadeInAnimation.start();
    // The open-box background is set at once; the fade-in only eases its appearance over 400 ms.
    box.setBackgroundResource(R.drawable.four_choose_one_item_bg_open);
  }

  /**
   * The chosen box shows rewards[0], and the box that slot 0 would have held takes the chosen
   * box's value. Example: type 3 puts rewards[0] under box 3 and rewards[2] under box 1, while
   * boxes 2 and 4 keep slots 1 and 3.
   */
  private void showRewardText(int type) {
    switch (type) {
      case 1:
        coinText1.setText(String.valueOf(rewards[0]));
        coinText2.setText(String.valueOf(rewards[1]));
        coinText3.setText(String.valueOf(rewards[2]));
        coinText4.setText(String.valueOf(rewards[3]));
        break;
      case 2:
        coinText1.setText(String.valueOf(rewards[1]));
        coinText2.setText(String.valueOf(rewards[0]));
        coinText3.setText(String.valueOf(rewards[2]));
        coinText4.setText(String.valueOf(rewards[3]));
        break;
      case 3:
        coinText1.setText(String.valueOf(rewards[2]));
        coinText2.setText(String.valueOf(rewards[1]));
        coinText3.setText(String.valueOf(rewards[0]));
        coinText4.setText(String.valueOf(rewards[3]));
        break;
      case 4:
        coinText1.setText(String.valueOf(rewards[3]));
        coinText2.setText(String.valueOf(rewards[1]));
        coinText3.setText(String.valueOf(rewards[2]));
        coinText4.setText(String.valueOf(rewards[0]));
        break;
    }
  }

  /**
   * Drives the reveal on a timeline measured from the click: the chosen box is enlarged at once,
   * the amounts appear at 600 ms, and the other boxes open and coins fly at 1800 ms. Both delayed
   * steps are posted before the switch, so they are already queued by the time the boxes are
   * disabled.
   */
  private void revealReward(final int index) {
    // A Handler made without a Looper binds to the calling thread's looper; this method runs from
    // a click, so the delayed steps run on the UI thread and may touch views.
    new Handler().postDelayed(new Runnable() {
      public void run() {
        titleText.setText(R.string.four_choose_one_title_congratulations);

        fadeBackground();
        // Clearing the box images also cancels the shared shake, so the open-box backgrounds
        // posted later are not covered by the closed artwork.
        clearBoxImages();

        bonus1Layout.setVisibility(View.VISIBLE);
        bonus2Layout.setVisibility(View.VISIBLE);
        bonus3Layout.setVisibility(View.VISIBLE);
        bonus4Layout.setVisibility(View.VISIBLE);

        switch (index) {
          case 1:
            stopHaloAnimations(1);
            break;
          case 2:
            stopHaloAnimations(2);
            break;
          case 3:
            stopHaloAnimations(3);
            break;
          case 4:
            stopHaloAnimations(4);
            break;
        }
      }
    }, 600);

    // Runs 1200 ms after the first step, giving the background fade and halo changes time to
    // finish before the other boxes open.
    new Handler().postDelayed(new Runnable() {
      public void run() {
        confirmButton.setVisibility(View.GONE);

        switch (index) {
          case 1:
            openBox(box2Layout);
            openBox(box3Layout);
            openBox(box4Layout);
            break;
          case 2:
            openBox(box1Layout);
            openBox(box3Layout);
            openBox(box4Layout);
            break;
          case 3:
            openBox(box1Layout);
            openBox(box2Layout);
            openBox(box4Layout);
            break;
          case 4:
            openBox(box1Layout);
            openBox(box2Layout);
            openBox(box3Layout);
        }

        // Uses the selectedBox field, which onClick set before calling this method, so it names
        // the same box as index.
        flyCoinsForBox(selectedBox);
      }
    }, 1800);

    // Disabling here, before the delays elapse, blocks a second click from posting another set of
    // reveal steps.
    switch (index) {
      case 1:
        scaleView(box1Layout);
        disableBoxes();
        break;
      case 2:
        scaleView(box2Layout);
        disableBoxes();
        break;
      case 3:
        scaleView(box3Layout);
        disableBoxes();
        break;
      case 4:
        scaleView(box4Layout);
        disableBoxes();
        break;
    }
  }

  private void disableBoxes() {
    box1Layout.setClickable(false);
    box2Layout.setClickable(false);
    box3Layout.setClickable(false);
    box4Layout.setClickable(false);
  }

  private void clearBoxImages() {
    shakeAnimation.cancel();
    boxImage1.setImageResource(R.drawable.transparent);
    boxImage2.setImageResource(R.drawable.transparent);
    boxImage3.setImageResource(R.drawable.transparent);
    boxImage4.setImageResource(R.drawable.transparent);
  }

  /**
   * Three coin flights start 50 ms apart. Each one posts a PlayCoinFlyEvent, and only the last one
   * updates the header total.
   */
  private void flyToCoins(final View target) {
    // One animator instance serves all three flights; each flyCoin call is given its own listener.
    final CoinFlyAnimator coinFlyAnimator = new CoinFlyAnimator();
    coinFlyAnimator.flyCoin(this, target, coinsBgView, chooseBgLayout, new Animation.AnimationListener() {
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
      public void run() {
        coinFlyAnimator.flyCoin(LuckyDrawActivity.this, target, coinsBgView, chooseBgLayout, new Animation.AnimationListener() {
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
      public void run() {
        coinFlyAnimator.flyCoin(LuckyDrawActivity.this, target, coinsBgView, chooseBgLayout, new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {

          }

          @Override
          public void onAnimationEnd(Animation animation) {
            // Only this third flight sets the header, so the total jumps once to the start balance
            // plus the won amount.
            headerCoinsText2.setText(String.valueOf(coins + rewards[0]));
            EventBus.getDefault().post(new PlayCoinFlyEvent());
          }

          @Override
          public void onAnimationRepeat(Animation animation) {

          }
        });
      }
    }, 100);

    // Runs 1000 ms after the flights start, posting the chest update first so other listeners can
    // refresh the chest before the activity closes through either path below.
    new Handler().postDelayed(new Runnable() {
      public void run() {
        EventBus.getDefault().post(new UpdateVideoChestEvent());

        // When no interstitial is loaded, a ShowAdDialog is shown instead, and its dismissal
        // finishes the activity, just as the ad's close callback does.
        if (InterstitialManager.getInstance().isAnyLoaded()) {
          showAd();
        } else {
          ShowAdDialog dialog = new ShowAdDialog(LuckyDrawActivity.this);
          dialog.show();
          dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
              LuckyDrawActivity.this.finish();
            }
          });
        }
      }
    }, 1000);
  }

  private void showAd() {
    // The listener is set before showAd so the close callback is in place to finish the activity;
    // each show, click and close is tracked under "lucky_draw" with the ad network's name.
    InterstitialManager.getInstance().setListener(new InterstitialAdListener() {
      @Override
      public void onAdClosed(BaseInterstitialAd baseInterstitialAd) {
        Analytics.trackAdEvent("close", "lucky_draw", baseInterstitialAd.getNetwork().name());
        LuckyDrawActivity.this.finish();
      }

      @Override
      public void onAdShown(BaseInterstitialAd baseInterstitialAd) {
        Analytics.trackAdEvent("show", "lucky_draw", baseInterstitialAd.getNetwork().name());
      }

      @Override
      public void onAdClicked(BaseInterstitialAd baseInterstitialAd) {
        Analytics.trackAdEvent("click", "lucky_draw", baseInterstitialAd.getNetwork().name());
      }
    });
    InterstitialManager.getInstance().showAd();
  }

  private void flyCoinsForBox(int boxNum) {
    // Maps box number to that box's coin icon, which is where the flight starts; any other value,
    // such as 0 before a pick, flies nothing.
    switch (boxNum) {
      case 1:
        flyToCoins(coinIcon1);
        break;
      case 2:
        flyToCoins(coinIcon2);
        break;
      case 3:
        flyToCoins(coinIcon3);
        break;
      case 4:
        flyToCoins(coinIcon4);
        break;
    }
  }

  @Override
  public void onClick(View view) {
    // The click sound is posted for every click, including clicks on the confirm button.
    EventBus.getDefault().post(new PlayDefaultClickSoundEvent());

    switch (view.getId()) {
      case R.id.four_choose_one_box_1_rl:
        Analytics.trackEvent("lucky_draw", "click", "box_1");
        // selectedBox is set before revealReward because its 1800 ms step reads the field.
        selectedBox = 1;
        revealReward(1);
        disableBoxes();
        break;
      case R.id.four_choose_one_box_2_rl:
        Analytics.trackEvent("lucky_draw", "click", "box_2");
        selectedBox = 2;
        revealReward(2);
        disableBoxes();
        break;
      case R.id.four_choose_one_box_3_rl:
        Analytics.trackEvent("lucky_draw", "click", "box_3");
        selectedBox = 3;
        revealReward(3);
        disableBoxes();
        break;
      case R.id.four_choose_one_box_4_rl:
        Analytics.trackEvent("lucky_draw", "click", "box_4");
        selectedBox = 4;
        revealReward(4);
        disableBoxes();
        break;
      case R.id.four_choose_one_btn:
        // Flies coins for the current pick and then turns the button off so a second press cannot
        // repeat the flight.
        flyCoinsForBox(selectedBox);
        confirmButton.setClickable(false);
        break;
    }
  }

  private void loadGameItems() {
    ServiceCallback<PlayVideoChestResponse> callback = new ServiceCallback<PlayVideoChestResponse>() {
      @Override
      public void onSuccess(PlayVideoChestResponse response) {
        // A reply without user data is ignored, leaving every slot of rewards at 0.
        if (response.user != null) {
          VideoChest videoChest = UserDataStore.getInstance().getVideoChest();
          // The chest is read back from the store and saved again with the new game item, so the
          // stored copy carries what this draw returned.
          videoChest.gameItem = response.gameItem;
          UserDataStore.getInstance().setVideoChest(videoChest);
          UserDataStore.getInstance().setUserInfo(response.user.info);

          // Runs after the stored user info is updated; shuffleRewards can still finish the
          // activity when the configured reward list is empty.
          shuffleRewards(response.reward);
        }
      }

      @Override
      public void onFailure(GameServiceException error) {
        // The dialog's completion callback calls loadGameItems again, so each failure offers
        // another attempt at the same request.
        ErrorDialogs.showServiceErrorDialog(LuckyDrawActivity.this, error, new VoidCallback() {
          @Override
          public void onComplete() {
            loadGameItems();
          }
        });
      }
    };

    // The draw is played for the stored user id as soon as the screen opens, before any box is
    // chosen; the chosen box only decides where the won amount is displayed.
    ServiceFactory.create(GameService.class).playLuckyDraw(UserDataStore.getInstance().getUserId(), callback);
  }
}
