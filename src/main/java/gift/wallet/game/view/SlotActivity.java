/*
 * Runs a three-wheel slot screen on top of GameActivity. When a play begins, onPlayStarted sets
 * the wheels turning; when onItemUsed (a win with the new coin total) or onStackRecovered (no win)
 * arrives, startSpin runs 1.5 s later and steers each wheel to symbols that show the reward. The
 * third wheel stopping calls onSpinFinished, which sets the controller READY and opens the reward
 * dialog; the header coin count updates when that dialog closes. Sounds come from one SoundPool
 * whose four samples are played by load order, and stream IDs are kept so they can be stopped.
 */
package gift.wallet.game.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimevia.gameservice.service.game.pojo.GameItem;
import com.brimevia.gameservice.service.game.pojo.LevelGameCommonInfo;
import com.brimevia.gameservice.service.game.pojo.LevelGameConfig;

import com.evsavel.giftcommon.analytics.Analytics;
import gift.wallet.R;
import gift.wallet.game.callback.GameCallbacks;
import gift.wallet.game.type.GameState;
import gift.wallet.game.type.GrowthType;
import gift.wallet.game.widget.GameCounter;
import gift.wallet.game.widget.GameStartButton;
import gift.wallet.modules.config.ThemeManager;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.views.dialogs.RewardDialog;
import gift.wallet.views.slotsmania.wheel.WheelChangeListener;
import gift.wallet.views.slotsmania.wheel.WheelScrollListener;
import gift.wallet.views.slotsmania.wheel.WheelView;
import gift.wallet.views.slotsmania.wheel.adapter.BaseWheelAdapter;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SlotActivity extends GameActivity implements GameCallbacks.GameListener {
	private WheelView firstWheel;
	private WheelView secondWheel;
	private WheelView thirdWheel;
	private SlotWheelAdapter firstAdapter;
	private SlotWheelAdapter secondAdapter;
	private SlotWheelAdapter thirdAdapter;
	private GameStartButton startButton;
	public int screenWidth;
	public int screenHeight;
	private SoundPool soundPool;
	private int firstRotationStreamId, firstStopStreamId;
	private int secondRotationStreamId, secondStopStreamId;
	private int thirdRotationStreamId, thirdStopStreamId;
	/**
	 * Per wheel, the position where a move was last counted and the moves counted since the
	 * rotation sound last played.
	 */
	private int firstLastPosition;
	private int firstStepCount;
	private int secondLastPosition;
	private long secondStepCount;
	private int thirdLastPosition;
	private long thirdStepCount;
	/**
	 * Same scaled units as rewardValues, so startSpin can match it by equality.
	 */
	private int currentReward;
	/**
	 * Balance after the play; the dialog subtracts currentReward from it to show the starting
	 * balance.
	 */
	private int rewardCoins;
	/**
	 * Index order decides which symbols startSpin shows for each reward.
	 */
	private int[] rewardValues;
	private boolean firstPressed = false;
	private boolean secondPressed = false;
	private boolean thirdPressed = false;
	private int symbolOffset;
	/**
	 * Symbol indices 0 to 4, shuffled or sorted in place by startSpin.
	 */
	private ArrayList<Integer> symbolIndices;
	private TextView coinsText;
	/**
	 * Created with the activity on the main thread, so every posted runnable runs on the UI
	 * thread.
	 */
	private Handler uiHandler = new Handler();
	private LevelGameConfig gameConfig;
	private GameCounter gameCounter;
	private final int[] symbolResIds = new int[] {
			R.drawable.game_slots_img_item1,
			R.drawable.game_slots_img_item2,
			R.drawable.game_slots_img_item3,
			R.drawable.game_slots_img_item4,
			R.drawable.game_slots_img_item5
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_slot_game;
	}

	@Override
	public GrowthType getGameType() {
		return GrowthType.Slot;
	}

	@Override
	public void initGameViews() {
		initViews();
		initResources();
		setupWheelListeners();
	}

	@Override
	public void loadGameInfo(LevelGameCommonInfo info, boolean refresh) {
		super.loadGameInfo(info, refresh);
		gameConfig = info.gameConfig;
		String[] strings = info.gameConfig.rewardList.split(",");
		rewardValues = new int[strings.length];
		for (int i = 0; i < strings.length; i++) {
			rewardValues[i] = Integer.valueOf(strings[i]) * gameConfig.multiplier;
		}
		infoLoaded = true;
		loadingDialog.dismiss();
	}

	@Override
	public void onPlayStarted() {
		firstWheel.scroll(symbolOffset + 0 - firstWheel.getCurrentItem(), 4000);
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				secondWheel.scroll(symbolOffset + 1 - secondWheel.getCurrentItem(), 5500);
			}
		}, 300);
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				thirdWheel.scroll(symbolOffset + 2 - thirdWheel.getCurrentItem(), 7000);
			}
		}, 600);
	}

	@Override
	public void onStackRecovered(int reward) {
		super.onStackRecovered(reward);
		// Clears the reward so the spin and the dialog both show the "nothing won" result; the
		// total stays the balance kept before the play.
		currentReward = 0;
		rewardCoins = UserDataStore.getInstance().getCoins();
		// The 1.5 s delay lets the wheels started by onPlayStarted turn before startSpin sets
		// where they stop.
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startSpin();
			}
		}, 1500);
	}

	@Override
	public void onItemUsed(int reward, GameItem item, int coins) {
		super.onItemUsed(reward, item, coins);
		currentReward = reward;
		rewardCoins = coins;
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startSpin();
			}
		}, 1500);
	}

	@Override
	public void onSpinFinished() {
		// super posts the coin update event and sets the controller READY before the dialog opens.
		super.onSpinFinished();
		showRewardDialog();
	}

	@Override
	public void showCooldownText(String text) {
		gameCounter.setCountDownString(text);
	}

	@Override
	public void setAvailableStack(int availableStack, int maxStack) {
		super.setAvailableStack(availableStack, maxStack);
		// Needs gameCounter from initViews, which onCreate runs before the controller starts.
		gameCounter.setProgress(availableStack, maxStack);
	}

	private void initViews() {
		coinsText = findViewById(R.id.header_coins_tv);
		startButton = findViewById(R.id.start_button);
		gameCounter = findViewById(R.id.game_counter);
		
		startButton.setImages(R.drawable.game_slots_btn_back, R.drawable.game_slots_btn_middle, R.drawable.game_slots_btn_front);

		firstWheel = findViewById(R.id.slotview_first);
		firstAdapter = new SlotWheelAdapter(this, firstPressed);
		firstWheel.setViewAdapter(firstAdapter);
		// Each wheel opens on a random item from 0 to 9.
		firstWheel.setCurrentItem((int) (Math.random() * 10));
		firstWheel.setVisibleItems(3);
		firstWheel.setShowShadow(false);
		firstWheel.setCyclic(true);
		// Wheels are disabled; they are driven by the scroll and rotate calls in this class.
		firstWheel.setEnabled(false);

		secondWheel = findViewById(R.id.slotview_second);
		secondAdapter = new SlotWheelAdapter(this, secondPressed);
		secondWheel.setViewAdapter(secondAdapter);
		secondWheel.setCurrentItem((int) (Math.random() * 10));
		secondWheel.setVisibleItems(3);
		secondWheel.setShowShadow(false);
		secondWheel.setCyclic(true);
		secondWheel.setEnabled(false);

		thirdWheel = findViewById(R.id.slotview_third);
		thirdAdapter = new SlotWheelAdapter(this, thirdPressed);
		thirdWheel.setViewAdapter(thirdAdapter);
		thirdWheel.setCurrentItem((int) (Math.random() * 10));
		thirdWheel.setVisibleItems(3);
		thirdWheel.setShowShadow(false);
		thirdWheel.setCyclic(true);
		thirdWheel.setEnabled(false);
		
		// Reads gameCounter, so it runs after the views are found.
		applyLayoutMargins();
	}

	private void initResources() {
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		symbolIndices = new ArrayList<Integer>();
		for (int i = 0; i < symbolResIds.length; i++) {
			symbolIndices.add(i);
		}
		// (5 - 1) * 20 = 80, a multiple of the five symbols, so a wheel sent to item pick + 80
		// shows symbol pick after many turns: from item 3 to pick 2 it moves 79 items.
		symbolOffset = (symbolResIds.length - 1) * 20;
		// At most two streams play at once; SoundPool stops the lowest-priority stream when a new
		// one needs room, so stop sounds (priority 2) win over rotation sounds (priority 1).
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 1);
		// Load order fixes the sample IDs play() uses: rotation 1, stops 2, 3 and 4.
		soundPool.load(this, R.raw.slots_rotation, 1);
		soundPool.load(this, R.raw.slots_stop1, 1);
		soundPool.load(this, R.raw.slots_stop2, 1);
		soundPool.load(this, R.raw.slots_stop3, 1);
		coinsText.setText("" + UserDataStore.getInstance()
				.getCoins());
	}

	private void setupWheelListeners() {
		firstWheel.addScrollingListener(new WheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				// setPressed only flips the flag; views built from then on draw the pressed set,
				// from 100 ms after the start until 1.5 s or the stop. The other wheels keep it
				// for 2.5 s and 3.5 s.
				uiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						firstAdapter.setPressed(true);
					}
				}, 100);
				uiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						firstAdapter.setPressed(false);
					}
				}, 1500);
			}
			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Each wheel has its own stop sample: 2, 3 and 4 from first to third.
				firstStopStreamId = soundPool.play(2, 0.4f, 0.4f, 2, 0, 1f);
				firstAdapter.setPressed(false);
			}
		});
		secondWheel.addScrollingListener(new WheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				uiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						secondAdapter.setPressed(true);
						// firstRotationStreamId holds the stream of the rotation sample (ID 1). The
						// second wheel starting cuts off the first wheel's rotation sound.
						soundPool.stop(firstRotationStreamId);
					}
				}, 100);
				uiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						secondAdapter.setPressed(false);
					}
				}, 2500);
			}
			@Override
			public void onScrollingFinished(WheelView wheel) {
				secondStopStreamId = soundPool.play(3, 0.4f, 0.4f, 2, 0, 1f);
				secondAdapter.setPressed(false);
			}
		});
		thirdWheel.addScrollingListener(new WheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				uiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						thirdAdapter.setPressed(true);
						// Here the third wheel cuts off the second wheel's rotation sound; the
						// third's own is stopped only in onPause.
						soundPool.stop(secondRotationStreamId);
					}
				}, 100);
				uiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						thirdAdapter.setPressed(false);
					}
				}, 3500);
			}
			@Override
			public void onScrollingFinished(WheelView wheel) {
				thirdAdapter.setPressed(false);
				thirdStopStreamId = soundPool.play(4, 0.4f, 0.4f, 2, 0, 1f);
				// The third wheel's stop ends the spin, so it must stop last; the delays in
				// startSpin schedule it last.
				onSpinFinished();
			}
		});
		// The rotation sound plays on every second move of at least three items.
		firstLastPosition = 0;
		firstStepCount = 0;
		firstWheel.addChangingListener(new WheelChangeListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Only the distance modulo five counts: from a last counted position of 0, a move
				// to 3 or 8 counts, while 5 or 7 gives 0 or 2 and is skipped without moving the
				// reference point.
				int stepSize = Math.abs(newValue - firstLastPosition)
						% symbolResIds.length;
				if (stepSize < 3) {
					return;
				}
				firstLastPosition = newValue;
				firstStepCount++;
				if (firstStepCount == 2) {
					firstStepCount = 0;
					firstRotationStreamId = soundPool.play(1, 0.3f, 0.3f, 1, 0, 1f);
				}
			}
		});
		secondLastPosition = 0;
		secondStepCount = 0;
		secondWheel.addChangingListener(new WheelChangeListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int stepSize = Math.abs(newValue - secondLastPosition)
						% symbolResIds.length;
				if (stepSize < 3) {
					return;
				}
				secondLastPosition = newValue;
				secondStepCount++;
				if (secondStepCount == 2) {
					secondStepCount = 0;
					secondRotationStreamId = soundPool.play(1, 0.3f, 0.3f, 1, 0, 1f);
				}
			}
		});
		thirdLastPosition = 0;
		thirdStepCount = 0;
		thirdWheel.addChangingListener(new WheelChangeListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int stepSize = Math.abs(newValue - thirdLastPosition)
						% symbolResIds.length;
				if (stepSize < 3) {
					return;
				}
				thirdLastPosition = newValue;
				thirdStepCount++;
				if (thirdStepCount == 2) {
					thirdStepCount = 0;
					thirdRotationStreamId = soundPool.play(1, 0.3f, 0.3f, 1, 0, 1f);
				}
			}
		});
		startButton.setOnSpinClickListener(new GameStartButton.SpinListener() {
			@Override
			public boolean canSpin() {
				return gameManager.state != GameState.BUSY;
			}
			@Override
			public void onSpin() {
				// The base onStartClicked reads true at args[1] to have the controller play, and
				// passes the whole array to playGame.
				onStartClicked(null, true);
				Analytics.logEvent("slot", "click", "mSlotArea");
			}
		});
	}

	// Picks the three symbols that show the won reward, then spins the wheels to them.
	private void startSpin() {
		final ArrayList<Integer> picks = new ArrayList<Integer>();
		// Rewards map to fixed symbols: rewardValues[0] and any unmatched reward show three
		// different random symbols, while [1] to [5] show three of symbol 4, 2, 3, 0 and 1. Checks
		// run in order, so a repeated value takes the first match, and reaching rewardValues[k]
		// needs rewardList to hold more than k entries.
		if (currentReward == rewardValues[0]) {
			Collections.shuffle(symbolIndices);
			picks.add(symbolIndices.get(0));
			picks.add(symbolIndices.get(1));
			picks.add(symbolIndices.get(2));
		} else if (currentReward == rewardValues[1]) {
			// Sorting undoes any earlier shuffle so get(k) returns symbol k.
			Collections.sort(symbolIndices);
			picks.add(symbolIndices.get(4));
			picks.add(symbolIndices.get(4));
			picks.add(symbolIndices.get(4));
		} else if (currentReward == rewardValues[2]) {
			Collections.sort(symbolIndices);
			picks.add(symbolIndices.get(2));
			picks.add(symbolIndices.get(2));
			picks.add(symbolIndices.get(2));
		} else if (currentReward == rewardValues[3]) {
			Collections.sort(symbolIndices);
			picks.add(symbolIndices.get(3));
			picks.add(symbolIndices.get(3));
			picks.add(symbolIndices.get(3));
		} else if (currentReward == rewardValues[4]) {
			Collections.sort(symbolIndices);
			picks.add(symbolIndices.get(0));
			picks.add(symbolIndices.get(0));
			picks.add(symbolIndices.get(0));
		} else if (currentReward == rewardValues[5]) {
			Collections.sort(symbolIndices);
			picks.add(symbolIndices.get(1));
			picks.add(symbolIndices.get(1));
			picks.add(symbolIndices.get(1));
		} else {
			Collections.shuffle(symbolIndices);
			picks.add(symbolIndices.get(0));
			picks.add(symbolIndices.get(1));
			picks.add(symbolIndices.get(2));
		}

		// Changes the order only when the three picks differ.
		Collections.shuffle(picks);
		
		Log.e("", "" + picks.get(0) + picks.get(1) + picks.get(2));

		// The distance is measured from the current item, so each wheel ends on item pick +
		// symbolOffset.
		firstWheel.rotate(picks.get(0) + symbolOffset - firstWheel.getCurrentItem(), 4000);
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				secondWheel.rotate(picks.get(1) + symbolOffset - secondWheel.getCurrentItem(), 5500);
			}
		}, 300);
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				thirdWheel.rotate(picks.get(2) + symbolOffset - thirdWheel.getCurrentItem(), 7000);
			}
		}, 600);

		// These 1 s rotations recompute the distance from wherever each wheel is, toward the same
		// item; they are scheduled to end near 2, 3 and 4.2 s, so the wheels settle left to right.
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				firstWheel.rotate(picks.get(0) + symbolOffset - firstWheel.getCurrentItem(), 1000);
			}
		}, 1000);
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				secondWheel.rotate(picks.get(1) + symbolOffset - secondWheel.getCurrentItem(), 1000);
			}
		}, 2000);
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				thirdWheel.rotate(picks.get(2) + symbolOffset - thirdWheel.getCurrentItem(), 1000);
			}
		}, 3200);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops all six stored streams so no wheel sound keeps playing while paused.
		soundPool.stop(firstRotationStreamId);
		soundPool.stop(secondRotationStreamId);
		soundPool.stop(thirdRotationStreamId);
		soundPool.stop(firstStopStreamId);
		soundPool.stop(secondStopStreamId);
		soundPool.stop(thirdStopStreamId);
	}

	/**
	 * Supplies one wheel's five symbol images, in a normal and a pressed set picked by a flag the
	 * scroll listeners toggle.
	 */
	public class SlotWheelAdapter extends BaseWheelAdapter {
		int itemWidth = 240;
		int itemHeight = 200;

		private final String[] itemNames = new String[] {
			"game_slots_img_item1",
			"game_slots_img_item2", "game_slots_img_item3",
			"game_slots_img_item4", "game_slots_img_item5"
		};

		private final String[] pressedItemNames = new String[] {
			"game_slots_img_item1_pressed",
			"game_slots_img_item2_pressed", "game_slots_img_item3_pressed",
			"game_slots_img_item4_pressed", "game_slots_img_item5_pressed"
		};

		private Context context;
		private List<SoftReference<Bitmap>> normalBitmaps;
		private List<SoftReference<Bitmap>> pressedBitmaps;
		private boolean pressed;
		ViewGroup.LayoutParams layoutParams;

		public SlotWheelAdapter(Context context, boolean pressed) {
			this.pressed = pressed;
			this.context = context;
			// Integer division runs before scaling: 240/3 = 80 and 200/3 = 66, so at density 2 an
			// item is 160 by 132 pixels.
			itemWidth = (int) (itemWidth / 3 * context.getResources()
					.getDisplayMetrics().density);
			itemHeight = (int) (itemHeight / 3 * context.getResources()
					.getDisplayMetrics().density);
			layoutParams = new ViewGroup.LayoutParams(itemWidth,
					itemHeight);

			// Held by SoftReference, so the garbage collector may clear them under memory
			// pressure; getItemView reloads any cleared bitmap.
			normalBitmaps = new ArrayList<SoftReference<Bitmap>>(
					itemNames.length);
			for (String name : itemNames) {
				normalBitmaps.add(new SoftReference<Bitmap>(loadBitmap(name)));
			}

			pressedBitmaps = new ArrayList<SoftReference<Bitmap>>(
					pressedItemNames.length);
			for (String name : pressedItemNames) {
				pressedBitmaps.add(new SoftReference<Bitmap>(loadBitmap(name)));
			}
		}
		public void setPressed(boolean pressed) {
			this.pressed = pressed;
		}

		private Bitmap loadBitmap(String name) {
			// Images are looked up by name in ThemeManager, so the active theme decides the symbol
			// art.
			Bitmap bitmap = ThemeManager.getInstance()
					.loadBitmap(name);
			bitmap.getWidth();
			return bitmap;
		}

		@Override
		public int getItemsCount() {
			return itemNames.length;
		}

		@Override
		public View getItemView(int index, View cachedView, ViewGroup parent) {
			ImageView imageView = null;
			if (cachedView != null) {
				imageView = (ImageView) cachedView;
			} else {
				imageView = new ImageView(context);
			}
			// One LayoutParams object is shared by all item views.
			imageView.setLayoutParams(layoutParams);
			// The flag at the moment a view is built decides which set it draws.
			SoftReference<Bitmap> softBitmap = pressed ? pressedBitmaps.get(index)
					: normalBitmaps.get(index);

			Bitmap bitmap = softBitmap.get();
			if (bitmap == null) {
				if (!pressed) {
					bitmap = loadBitmap(itemNames[index]);
					normalBitmaps.set(index, new SoftReference<Bitmap>(bitmap));
				} else {
					bitmap = loadBitmap(pressedItemNames[index]);
					pressedBitmaps
							.set(index, new SoftReference<Bitmap>(bitmap));
				}
			}

			imageView.setImageBitmap(bitmap);

			return imageView;
		}
	}
	
	private void showRewardDialog() {
		RewardDialog dialog = new RewardDialog(this);
		// Example: a balance of 1200 after winning 200 shows a base of 1000 and a bonus of 200.
		dialog.setBaseCoins(rewardCoins - currentReward);
		dialog.setCoinsName(getString(R.string.game_slots_mania));
		dialog.setNumImageRes(R.drawable.coins);
		dialog.setBonusCoins(currentReward);
		dialog.setCoinsAmount(currentReward);
		dialog.setMultiplier(gameConfig.multiplier);
		dialog.setAdEnabled(false);
		if (currentReward == 0) {
			dialog.setHaloRes(R.drawable.dialog_get_nothing_halo);
			dialog.setShadowRes(R.drawable.dialog_get_noting_shadow);
			dialog.setIconRes(R.drawable.dialog_get_nothing_box);
		} else {
			dialog.setHaloRes(R.drawable.dialog_get_coins_halo_bg);
			dialog.setShadowRes(R.drawable.dialog_get_coins_shadow_bg);
			dialog.setIconRes(R.drawable.dialog_get_coins_box);
		}
		// Showing a dialog on a finishing or destroyed activity fails with a window token error,
		// so the dialog and the header update are skipped then.
		if (!isFinishing() && !isDestroyed()) {
			dialog.show();
			dialog.showLoading();
			dialog.playRewardAfterDelay();
			dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// The header shows the new balance only once the dialog closes.
					coinsText.setText("" + rewardCoins);
				}
			});
		}
	}
	
	private void applyLayoutMargins() {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) findViewById(R.id.game_slot_wheel_view_container).getLayoutParams();
		float offsetTopMargin = ThemeManager.getInstance().getDimension2("game_slot_view_margin_top");
		// resizeView reads this same params object and sets it back on the wheel container, which
		// applies the new margin too.
		params.setMargins(0, (int) (offsetTopMargin), 0, 0);
		
		params = (ViewGroup.MarginLayoutParams) gameCounter.getLayoutParams();
		params.setMargins(0, 0, 0, (int) ThemeManager.getInstance().getDimension2("game_slots_counter_margin_bottom"));
		
		resizeView(R.id.game_bg_container);
		resizeView(R.id.game_slot_wheel_view_container);
	}
	
	private void resizeView(int viewId) {
		android.view.ViewGroup.LayoutParams layoutParams = findViewById(viewId).getLayoutParams();
		// Both containers get the same theme background size.
		layoutParams.width = (int) (ThemeManager.getInstance()
				.getDimension2("game_slots_bg_width"));
		layoutParams.height = (int) (ThemeManager.getInstance()
				.getDimension2("game_slots_bg_height"));
		findViewById(viewId).setLayoutParams(layoutParams);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the controller's timers and frees the button and sound resources when the screen
		// is destroyed.
		gameManager.cancelTimers();
		startButton.release();
		soundPool.release();
	}
}
