/*
 * Runs a timed tapping game. The start button triggers the base class's start flow; onPlayStarted
 * slides the header and logo off screen and runs a 3-second countdown on the start button. After
 * that the tap button is enabled for gameDurationTime milliseconds. Each ACTION_DOWN on it raises
 * tapCount, updates the " x N" label and plays one of three coin-fly animations in rotation. When
 * time runs out, onSpinFinished waits 2 s, shows a reward dialog that also submits tapCount as the
 * score through gameManager, and then resets the round. The hooks getLayoutId, initGameViews,
 * loadGameInfo and onPlayStarted are called from GameActivity.
 */
package gift.wallet.activities;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brimevia.gameservice.service.game.pojo.GameItem;
import com.brimevia.gameservice.service.game.pojo.LevelGameCommonInfo;
import com.brimevia.gameservice.service.game.pojo.PlayGrowthGameInfo;

import gift.wallet.GameApplication;
import gift.wallet.R;
import gift.wallet.game.callback.GameCallbacks;
import gift.wallet.game.type.GameState;
import gift.wallet.game.type.GrowthType;
import gift.wallet.game.view.GameActivity;
import gift.wallet.modules.audio.SoundManager;
import gift.wallet.modules.model.UpdateUserCoinsEvent;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.modules.config.ThemeManager;
import gift.wallet.views.LogoView;
import gift.wallet.views.animation.AnimationFactory;
import gift.wallet.views.animation.ViewAnimation;
import gift.wallet.views.dialogs.RewardDialog;

import java.util.Locale;

public class FireFingerActivity extends GameActivity implements View.OnClickListener, View.OnTouchListener, GameCallbacks.GameListener {

	private ImageButton backButton;

	private RelativeLayout fingerLayout;

	private ImageView pigImage, coinsImage;

	private Drawable pigNormalImage;

	private Drawable pigPressImage;

	private TextView coinsText;

	private TextView timeText;
	
	private Button startButton;

	private Button clickButton;

	/**
	 * Taps in the current round; it is both the submitted score and the base of the coin reward,
	 * and resetGame sets it back to 0.
	 */
	private int tapCount = 0;

	private LevelGameCommonInfo gameInfo;

	private ViewAnimation coinFlyA, coinFlyB, coinFlyC;

	/**
	 * Cleared in onDestroy so the delayed runnable in onSpinFinished does not open a dialog after
	 * the activity is gone.
	 */
	private boolean active = true;
	
	/**
	 * Whole seconds shown in timeText; it stays 5 until loadGameInfo replaces it from the config.
	 */
	private int durationSeconds = 5;
	
	private LogoView logoView;
	
	private RelativeLayout headerLayout, pressLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_firefinger;
	}

	@Override
	public GrowthType getGameType() {
		return GrowthType.FIREFINGGER;
	}

	@Override
	public void initGameViews() {

		// loadPigImages and bindViews must come before setupButtons, which puts pigNormalImage
		// into pigImage and configures the bound buttons.
		initCoinAnimators();

		loadPigImages();

		bindViews();

		setupButtons();

	}

	@Override
	public void loadGameInfo(LevelGameCommonInfo gameInfo, boolean refresh) {
		super.loadGameInfo(gameInfo, refresh);
		this.gameInfo = gameInfo;
		// The config holds milliseconds, and the integer division truncates, so 7500 becomes 7 and
		// the label shows "7.00''".
		durationSeconds = this.gameInfo.gameConfig.gameDurationTime;
		durationSeconds /= 1000;
		infoLoaded = true;
		loadingDialog.dismiss();
	}

	@Override
	public void onPlayStarted() {
		playIntroAnimation();
	}

	@Override
	public void onItemUsed(int reward, GameItem item, int coins) {

		super.onItemUsed(reward, item, coins);

		gameManager.setState(GameState.READY);
		
	}

	@Override
	public void onSpinFinished() {

		super.onSpinFinished();
		
		// The last tap can leave the pressed image showing, because ACTION_UP restores it only on
		// every third tap.
		pigImage.setImageDrawable(pigNormalImage);

		// send score
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				// showRewardDialog must run before resetGame, since it reads tapCount for the
				// reward and the submitted score; reversed, both would be 0. Fresh coin animators
				// are then built for the next round.
				if (active) {
					showRewardDialog();
				}
				resetGame();
				createCoinAnimators();
			}
		}, 2000);

	}

	@Override
	public void showCooldownText(String text) {
		logoView.setCountDownString(text);
	}

	@Override
	public void setAvailableStack(int available, int max) {
		super.setAvailableStack(available, max);
		logoView.setProgress(available, max);
	}

	/**
	 * Moves the view from its current translationY to endValue over 300 ms, then snaps it back in
	 * 10 ms once that ends. The caller's listener is added before the snap-back listener, so both
	 * get the end event; they are attached just after start() on the same thread.
	 */
	private void animateTranslationY(final View view, final AnimatorListenerAdapter listener, float endValue) {
		final float initialTY = view.getTranslationY();
		final float targetTY = endValue;

		ObjectAnimator half = ObjectAnimator.ofFloat(view, "translationY", new float[] { initialTY, targetTY });

		half.setInterpolator(new AccelerateDecelerateInterpolator());

		half.setDuration(300L);

		half.start();

		if (listener != null) {
			half.addListener(listener);
		}

		half.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationCancel(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {

				// Returns to the translationY captured before the first animation, not to 0.
				ObjectAnimator returnHalf = ObjectAnimator.ofFloat(view, "translationY", new float[] { targetTY, initialTY });
				returnHalf.setInterpolator(new AccelerateDecelerateInterpolator());
				returnHalf.setDuration(10L);
				returnHalf.start();
			}

			@Override
			public void onAnimationStart(Animator arg0) {
			}
		});
	}

	/**
	 * Loads the two pig drawables from the theme. setupButtons uses them, so initGameViews calls this
	 * first.
	 */
	private void loadPigImages() {

		pigNormalImage = ThemeManager.getInstance().loadDrawable("game_pig_normal_pic");
		pigPressImage = ThemeManager.getInstance().loadDrawable("game_pig_press_pic");

	}

	private void initCoinAnimators() {
		createCoinAnimators();
	}

	private void bindViews() {

		backButton = findViewById(R.id.header_ib_back);

		fingerLayout = findViewById(R.id.fire_finger_rl);

		pigImage = findViewById(R.id.fire_finger_pig);
		
		startButton = findViewById(R.id.fire_finger_start_btn);

		coinsText = findViewById(R.id.fire_finger_coins_tv);

		timeText = findViewById(R.id.fire_finger_time_tv);

		coinsImage = findViewById(R.id.fire_finger_coins);

		clickButton = findViewById(R.id.fire_finger_click_btn);

		logoView = findViewById(R.id.logo_view);
		
		headerLayout = findViewById(R.id.game_header_layout);

		pressLayout = findViewById(R.id.fire_finger_press_rl);
		
		
	}

	private void setupButtons() {

		// These are the same start-of-round values that resetGame restores: the start button
		// visible and enabled, the tap button hidden and disabled.
		coinsText.setText(" x 0");

		pigImage.setImageDrawable(pigNormalImage);

		// This shows whatever durationSeconds holds at this point, which is 5 unless loadGameInfo
		// has already run.
		timeText.setText(durationSeconds + ".00''");

		pigImage.setOnClickListener(this);
		startButton.setOnClickListener(this);
		coinsImage.setOnClickListener(this);

		clickButton.setOnTouchListener(this);

		startButton.setText(R.string.fire_finger_tap);
		startButton.setEnabled(true);
		startButton.setVisibility(View.VISIBLE);
		
		clickButton.setText(R.string.fire_finger_tap);
		clickButton.setEnabled(false);
		clickButton.setVisibility(View.INVISIBLE);
		
	}

	private void createCoinAnimators() {
		coinFlyA = AnimationFactory.getInstance().create(this, AnimationFactory.AnimationType.FLY_TOP_COINS_ANIMATION);

		coinFlyB = AnimationFactory.getInstance().create(this, AnimationFactory.AnimationType.FLY_TOP_COINS_ANIMATION);

		coinFlyC = AnimationFactory.getInstance().create(this, AnimationFactory.AnimationType.FLY_TOP_COINS_ANIMATION);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		gameManager.cancelTimers();
		active = false;
	}

	@Override
	public void onClick(View view) {

		// The sound plays for every registered click, including the pig and coin images, which
		// have no case below.
		SoundManager.getInstance().playSound(5);

		switch (view.getId()) {

			case R.id.back_home_iv: {
				finish();
				break;
			}
			case R.id.fire_finger_start_btn: {
				onStartClicked(new Object[] { null, false });
				break;
			}
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// Only ACTION_DOWN counts a tap, so holding the button down counts once.
		switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN: {
				
				SoundManager.getInstance().playSound(2);

				tapCount++;

				coinsText.setText(" x " + tapCount);

				// The three animators are used in turn: tap 1 plays B, tap 2 plays C, tap 3 plays
				// A, then it repeats.
				switch (tapCount % 3) {

					case 0: {
						coinFlyA.play(fingerLayout, coinsImage, null, null, null, null, null, null, null, 0);
						break;
					}
					case 1: {
						coinFlyB.play(fingerLayout, coinsImage, null, null, null, null, null, null, null, 0);
						break;
					}
					case 2: {
						coinFlyC.play(fingerLayout, coinsImage, null, null, null, null, null, null, null, 0);
						break;
					}
				}

				pigImage.setImageDrawable(pigPressImage);

				break;
			}
			case MotionEvent.ACTION_UP: {
				
				// The normal pig returns only when tapCount is a multiple of 3, for example after
				// taps 3 and 6; after other taps the pressed image stays.
				if (tapCount % 3 == 0) {
					pigImage.setImageDrawable(pigNormalImage);
				}

				break;
			}
		}

		// Returning false leaves the event unconsumed, so the button's own touch handling still
		// runs.
		return false;
	}

	private void resetGame() {

		tapCount = 0;
		coinsText.setText(" x 0");

		startButton.setEnabled(true);
		startButton.setVisibility(View.VISIBLE);
		
		clickButton.setEnabled(false);
		clickButton.setVisibility(View.INVISIBLE);

		startButton.setText(R.string.fire_finger_tap);

		timeText.setText(durationSeconds + ".00''");

	}

	private RewardDialog rewardDialog;

	private void showRewardDialog() {

		rewardDialog = new RewardDialog(this);

		// set base information
		rewardDialog.setBaseCoins(UserDataStore.getInstance().getCoins());
		rewardDialog.setCoinsName(getString(R.string.game_fire_finger));
		// The reward is tapCount × hitForOneCoin × multiplier, cut to an int. For example, 30 taps
		// with hitForOneCoin 2 and multiplier 3 gives 180 coins.
		rewardDialog.setBonusCoins((int) (tapCount * gameInfo.gameConfig.hitForOneCoin * gameInfo.gameConfig.multiplier));
		rewardDialog.setCoinsAmount((int) (tapCount * gameInfo.gameConfig.hitForOneCoin * gameInfo.gameConfig.multiplier));
		rewardDialog.setMultiplier(gameInfo.gameConfig.multiplier);
		rewardDialog.setNumImageRes(R.drawable.coins);

		rewardDialog.setAdEnabled(false);

		// update visuals
		if (tapCount == 0) {
			rewardDialog.setHaloRes(R.drawable.dialog_get_nothing_halo);
			rewardDialog.setIconRes(R.drawable.dialog_get_nothing_box);
			rewardDialog.setShadowRes(R.drawable.dialog_get_noting_shadow);
		} else {
			rewardDialog.setHaloRes(R.drawable.dialog_get_coins_halo_bg);
			rewardDialog.setIconRes(R.drawable.dialog_get_coins_box);
			rewardDialog.setShadowRes(R.drawable.dialog_get_coins_shadow_bg);
		}

		rewardDialog.show();

		rewardDialog.showLoading();

		rewardDialog.playRewardAfterDelay();
		
		// Dismissing the dialog undoes the intro's end state by showing the header and logo and
		// hiding the press layout, then refreshes the coin display.
		rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				headerLayout.setVisibility(View.VISIBLE);
				logoView.setVisibility(View.VISIBLE);
				pressLayout.setVisibility(View.INVISIBLE);
				onUpdateUserCoinsEvent(new UpdateUserCoinsEvent());
			}
		});
		
		// The score is submitted here with the final tapCount, before resetGame clears it.
		PlayGrowthGameInfo playGrowthGameInfo = new PlayGrowthGameInfo(GameApplication.getInstance().getAdId());
		playGrowthGameInfo.score = tapCount;
		gameManager.playGame(playGrowthGameInfo, true);
	}
	
	private void playIntroAnimation() {
		
		// The same listener is attached to both intro animations, so its end runs twice; setting
		// visibility twice does no harm.
		AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
			
			@Override
			public void onAnimationStart(Animator arg0) {}
			@Override
			public void onAnimationCancel(Animator arg0) {}
			
			@Override
			public void onAnimationEnd(Animator arg0) {
				
				headerLayout.setVisibility(View.INVISIBLE);
				logoView.setVisibility(View.INVISIBLE);
				pressLayout.setVisibility(View.VISIBLE);
			}
			
		};
		
		animateTranslationY(headerLayout, animatorListenerAdapter, -500);
		
		animateTranslationY(logoView, animatorListenerAdapter, -500);
		
		// The countdown starts right away, in parallel with the 300 ms slide-out.
		startCountdownTimer();
		
	}

	private void startCountdownTimer() {
		
		startButton.setEnabled(false);
		clickButton.setEnabled(false);
		clickButton.setVisibility(View.INVISIBLE);
		
		// Each tick shows millisUntilFinished / 1000 truncated, so a 3100 ms timer with 1 s ticks
		// shows roughly 3, 2, 1; the button's text size is raised to 40 for the digits.
		CountDownTimer countDownTimer = new CountDownTimer(3100, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				startButton.setTextSize(40);
				startButton.setText(String.valueOf(millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				
				startButton.setEnabled(false);
				startButton.setVisibility(View.INVISIBLE);
				
				clickButton.setEnabled(true);
				clickButton.setVisibility(View.VISIBLE);
				
				int duration = 0;
				// If no config has loaded, the round falls back to 5000 ms.
				if (gameInfo !=null && gameInfo.gameConfig != null) {
					duration = gameInfo.gameConfig.gameDurationTime;
				} else {
					duration = 5 * 1000;
				}

				this.cancel();

				// Ticks every 1 ms. The milliseconds are padded to three digits, so 4045 ms left
				// becomes "4.045" rather than "4.45", and %.2f then rounds it to "4.05''".
				new CountDownTimer(duration, 1) {

					@Override
					public void onTick(long millisUntilFinished) {
						long seconds = millisUntilFinished / 1000;
						long millis = millisUntilFinished % 1000;
						double timeNumber = Double.parseDouble(seconds + "." + String.format(Locale.US, "%03d", millis));
						timeText.setText(String.format(Locale.US, "%.2f", timeNumber) + "''");
					}

					@Override
					public void onFinish() {

						this.cancel();
						clickButton.setEnabled(false);
						timeText.setText("0.00''");
						// Ending the round goes through onSpinFinished on the activity, which
						// schedules the reward dialog and reset.
						FireFingerActivity.this.onSpinFinished();
					}

				}.start();
			}
		};

		countDownTimer.start();
	}
}
