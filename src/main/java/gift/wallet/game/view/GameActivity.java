/*
 * Base for the game screens. onCreate inflates the subclass layout, shows a loading dialog, lets
 * the subclass find its views through initGameViews, then builds a GameController for the
 * subclass's game type and starts it. The activity keeps its own count of plays left, refreshed by
 * loadGameInfo, onItemUsed and onStackRecovered. onStartClicked turns each start press into one
 * outcome from the controller state, that count and whether an ad reward is pending. Leaving the
 * screen is blocked while the controller is BUSY.
 */
package gift.wallet.game.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.brimevia.gameservice.service.game.pojo.GameItem;
import com.brimevia.gameservice.service.game.pojo.LevelGameCommonInfo;
import com.umeng.analytics.game.UMGameAgent;

import com.evsavel.giftcommon.analytics.Analytics;
import gift.wallet.GameApplication;
import gift.wallet.R;
import gift.wallet.activities.WalletActivity;
import gift.wallet.game.callback.GameCallbacks;
import gift.wallet.game.controller.GameController;
import gift.wallet.game.type.GameState;
import gift.wallet.game.type.GrowthType;
import gift.wallet.modules.config.ThemeDownloader;
import gift.wallet.modules.dialog.RewardDialogManager;
import gift.wallet.modules.model.UpdateUserCoinsEvent;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.views.dialogs.CoolDownGameFragment;
import gift.wallet.views.dialogs.TipsDialog;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public abstract class GameActivity extends WalletActivity implements GameCallbacks.GameListener {
	protected GameController gameManager;
	protected boolean infoLoaded;
	protected ProgressDialog loadingDialog;
	/**
	 * Set from the ad state on the first load, then by the cool-down dialog's ad callback; cleared
	 * when a rewarded play starts.
	 */
	public boolean hasPendingReward;
	private int availableStack;
	private int maxStack;
	private boolean firstLoad = true;
	/**
	 * Starts at 0, so the first press is never taken for a double click.
	 */
	private long lastClickTime;
	private CoolDownGameFragment adDialog;
	/**
	 * True from onSaveInstanceState until the next onResume; while set no fragment is shown, since
	 * committing a fragment transaction after state is saved throws an IllegalStateException.
	 */
	private boolean instanceSaved;
	private int gameLevel;
	private int userLevel;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// setContentView must run before initGameViews, because subclasses look up their views there.
		setContentView(getLayoutId());
		loadingDialog = new ProgressDialog(this);
		loadingDialog.show();
		bindBackButton();
		initGameViews();
		gameManager = new GameController(this, getGameType());
		gameManager.start();
	}
	
	private void bindBackButton() {
		ImageButton backButton = findViewById(R.id.header_ib_back);
		if (backButton != null) {
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Analytics.logEvent("game_page_click", "action", "click");
					if (gameManager.state != GameState.BUSY) {
						finish();
					}
				}
			});
		}
	}
	
	public void loadGameInfo(LevelGameCommonInfo info, boolean refresh) {
		availableStack = info.gameItem.availableStackTimes;
		maxStack = info.gameConfig.maxAvailableStackTimes;
		setAvailableStack(availableStack, maxStack);
		// Only the first load reads the ad state; later reloads keep whatever the ad callbacks
		// have set.
		if (firstLoad) {
			hasPendingReward = gameManager.isAdReady();
			firstLoad = false;
		}
		gameLevel = GameApplication.getInstance().getGameLevel();
		userLevel = UserDataStore.getInstance().getUserInfo().level;
	}
	
	public void onStackRecovered(int reward) {
		availableStack++;
		setAvailableStack(availableStack, maxStack);
	}
	
	public void onItemUsed(int reward, GameItem gameItem, int newCoins) {
		// The count comes from the returned item and overwrites the local value decremented in
		// onStartClicked.
		availableStack = gameItem.availableStackTimes;
		setAvailableStack(availableStack, maxStack);
		checkLevelUp();
	}
	
	public void onSpinFinished() {
		EventBus.getDefault().post(new UpdateUserCoinsEvent());
		gameManager.state = GameState.READY;
	}
	
	public void setCountDownText(String text) {
		if (adDialog != null) {
			adDialog.updateCountdown(text);
		}
	}
	
	/**
	 * Only stores the count; overrides redraw their counter and must call super so onStartClicked
	 * sees the same value.
	 */
	public void setAvailableStack(int available, int max) {
		availableStack = available;
	}
	
	/**
	 * Branches are tried in order and only the first match runs; each logs a label of type, game
	 * level and user level, e.g. "Slot_3_5_" plus the outcome for game level 3 and user level 5.
	 * args[1] must be a Boolean and is read only on the pending-reward branch.
	 */
	public void onStartClicked(Object... args) {
		if (isDoubleClick()) {
			Analytics.logEvent("game_page_click", "start_button",
					getGameType().name() + "_" + gameLevel + "_" + userLevel + "_frequent");
		} else if (gameManager.state == GameState.COOLDOWN) {
			gameManager.start();
			Analytics.logEvent("game_page_click", "start_button",
					getGameType().name() + "_" + gameLevel + "_" + userLevel + "_cool_refresh");
		} else if (availableStack == 0) {
			TipsDialog dialog = new TipsDialog(this);
			dialog.show();
			Analytics.logEvent("game_page_click", "start_button",
					getGameType().name() + "_" + gameLevel + "_" + userLevel + "_cool_down");
		} else if (!gameManager.isAdReady() && !hasPendingReward) {
			this.setEnabled(false);
			hasPendingReward = false;
			if (instanceSaved) {
				Analytics.logEvent("game_page_click", "start_button",
						getGameType().name() + "_" + gameLevel + "_" + userLevel + "_has_save_instance");
			} else {
				adDialog = new CoolDownGameFragment();
				adDialog.show(getSupportFragmentManager().beginTransaction(), "game");
				adDialog.setListener(new CoolDownGameFragment.CoolDownCallback() {
					@Override
					public void onAdStateChanged(boolean available) {
						hasPendingReward = available;
					}
					@Override
					public void onAdDismissed() {
						if (adDialog != null) {
							adDialog.dismiss();
						}
					}
				});
				Analytics.logEvent("game_page_click", "start_button",
						getGameType().name() + "_" + gameLevel + "_" + userLevel + "_ad_cool");
			}
		} else if (hasPendingReward) {
			hasPendingReward = false;
			boolean sendPlay = (Boolean) args[1];
			if (sendPlay) {
				gameManager.playGame(args);
				Analytics.logEvent("game_page_click", "start_button",
						getGameType().name() + "_" + gameLevel + "_" + userLevel + "_get_reward");
				Analytics.logEvent("play_game_count",
						ThemeDownloader.getInstance().themeNames[RewardDialogManager.levelToIndex(gameLevel)],
						getGameType().name() + "_play_count");
			}
			onPlayStarted();
			setAvailableStack(--availableStack, maxStack);
		} else {
			gameManager.start();
			Analytics.logEvent("game_page_click", "start_button",
					getGameType().name() + "_" + gameLevel + "_" + userLevel + "_nothing");
		}
	}

	// Clicks less than 400 ms after the last accepted one are ignored.
	private boolean isDoubleClick() {
		long current = Calendar.getInstance().getTimeInMillis();
		boolean result = false;
		if (current - lastClickTime < 400) {
			result = true;
		} else {
			lastClickTime = current;
			result = false;
		}
		return result;
	}
	
	protected abstract int getLayoutId();
	public abstract GrowthType getGameType();
	
	@Override
	public void onBackPressed() {
		if (gameManager.state != GameState.BUSY) {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fragments can be shown again once the screen is back.
		instanceSaved = false;
		UMGameAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		UMGameAgent.onPause(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		instanceSaved = true;
	}
}
