/*
 * Drives one game type for a GameActivity. It keeps a GameState, the current GameItem and
 * LevelGameConfig, and two CountDownTimers, one for the play cooldown and one for the ad wait.
 * start must run first: it sets READY, reads the game level, creates the service and calls
 * restoreTimers. restoreTimers either resumes the cached timers from UserDataStore or asks the
 * server for fresh info through requestGame. Fresh info goes through applyInfo, which restarts
 * both timers. A finished cooldown calls refreshGame, which restarts the cooldown until the stack
 * count reaches its maximum. playGame posts a play, updates the stored user data and session
 * stats, and reports the reward to the view.
 */
package gift.wallet.game.controller;

import android.os.CountDownTimer;

import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.util.TimeUtils;
import com.brimevia.gameservice.api.ApiCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.net.ErrorMessages;
import com.brimevia.gameservice.net.GameServiceException;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.response.LevelChestResponse;
import com.brimevia.gameservice.service.game.pojo.GameConfig;
import com.brimevia.gameservice.service.game.pojo.GameItem;
import com.brimevia.gameservice.service.game.pojo.LevelGameCommonInfo;
import com.brimevia.gameservice.service.game.pojo.LevelGameConfig;
import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;

import gift.wallet.GameApplication;
import gift.wallet.game.growth.GameGrowth;
import gift.wallet.game.session.GameSession;
import gift.wallet.game.session.GameStats;
import gift.wallet.game.type.GameState;
import gift.wallet.game.type.GrowthType;
import gift.wallet.game.view.GameActivity;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.util.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GameController {
    /**
     * READY after start, COOLDOWN while requestGame is in flight, and BUSY from playGame until a
     * failure resets it to READY. The success path leaves it BUSY, and setState can change it from
     * outside.
     */
    public GameState state;
    protected GameActivity view;
    protected GameItem gameItem;
    protected LevelGameConfig gameConfig;
    private CountDownTimer coolDownTimer;
    private CountDownTimer adWaitingTimer;
    /**
     * Remaining ad wait in milliseconds. It is updated on each tick of adWaitingTimer, and
     * isAdReady treats zero or less as ready.
     */
    private long adWaitingMillis = 0;
    private int gameLevel;
    private GameService gameService;
    /**
     * Its key is the only id sent to the server, and the type itself selects the per-type cache in
     * UserDataStore.
     */
    private final GrowthType growthType;

    public GameController(GameActivity view, GrowthType growthType) {
        this.view = view;
        this.growthType = growthType;
    }

    public void start() {
        state = GameState.READY;
        gameLevel = GameApplication.getInstance().getGameLevel();
        // requestGame, refreshGame and playGame all use gameService, so nothing may call them
        // before start has run.
        gameService = ServiceFactory.create(GameService.class);
        restoreTimers();
    }

    // 重置所有游戏时间和状态
    public void requestGame(final boolean refresh) {
        state = GameState.COOLDOWN;
        List<String> ids = new ArrayList<>();
        ids.add(growthType.getKey());
        // The ids list carries only this controller's growth key, so the response is read for that
        // one type.
        gameService.submitGameResult(UserDataStore.getInstance().getUserInfo().userId, gameLevel, ids, new ApiCallback<GameConfig>() {
            @Override
            public void onSuccess(GameConfig result) {
                state = GameState.READY;
                // 更新时间
                LevelGameCommonInfo commonInfo = GameGrowth.getGrowthInfo(result, growthType);
                // applyInfo restarts both timers from the fresh item before the view is updated.
                applyInfo(commonInfo);
                view.loadGameInfo(commonInfo, refresh);

                // 缓存游戏Info
                UserDataStore.getInstance().saveLevelGameInfo(commonInfo, growthType);
            }

            @Override
            public void onFailure(GameServiceException error) {
                ToastUtils.showShortToast(view, ErrorMessages.getErrorMessage(error.getErrorCode()));
                state = GameState.COOLDOWN;
                // On failure the view gets the cached info, but applyInfo is not called, so no
                // timer is started from it.
                view.loadGameInfo(UserDataStore.getInstance().getLevelGameCommonInfo(growthType), refresh);
            }
        });
    }

    /**
     * Resumes the timers from the cached item by subtracting the time elapsed since the stored
     * cooldown timestamps, which are read as past times in milliseconds.
     */
    private void restoreTimers() {
        LevelGameCommonInfo commonGameInfo = UserDataStore.getInstance().getLevelGameCommonInfo(growthType);
        int coolDownRemainTime = commonGameInfo.gameItem.coolDownRemainTime;
        int adWaitingRemainTime = commonGameInfo.gameItem.adWaitingRemainTime;
        long nowTime = Calendar.getInstance().getTimeInMillis();
        long gameCoolDownTime = UserDataStore.getInstance().getLevelGameCooldown(growthType);
        long adCoolDownTime = UserDataStore.getInstance().getLevelAdCooldown(growthType);

        // Example: an ad wait of 30000 ms stored 10000 ms ago leaves 20000; stored 40000 ms ago,
        // max(-10000, 0) gives 0, so the ad counts as ready.
        commonGameInfo.gameItem.adWaitingRemainTime = (int) Math.max(adWaitingRemainTime - (nowTime - adCoolDownTime), 0);
        // Example: a cooldown of 60000 ms whose timestamp is 70000 ms old has expired, so the
        // server is asked. At 20000 ms old, the remaining 40000 ms is resumed locally.
        if ((nowTime - gameCoolDownTime) > coolDownRemainTime) {
            requestGame(true);
        } else {
            commonGameInfo.gameItem.coolDownRemainTime = (int) (coolDownRemainTime - (nowTime - gameCoolDownTime));
            applyInfo(commonGameInfo);
            view.loadGameInfo(commonGameInfo, true);
        }
    }

    private void applyInfo(LevelGameCommonInfo commonInfo) {
        gameItem = commonInfo.gameItem;
        gameConfig = commonInfo.gameConfig;
        startCooldownTimer(gameItem, gameConfig);
        startAdTimer(gameItem);
    }

    // 仅当 param[1] 为 true 时发起请求
    public void playGame(final Object... param) {
        // param[1] must be a Boolean or the cast throws, and fewer than two arguments throws too.
        // false makes the call do nothing.
        if ((boolean) param[1]) {
            state = GameState.BUSY;
            // The whole parameter array is forwarded to GameGrowth.startGame, which decides how to
            // use the other entries.
            GameGrowth.startGame(gameService, growthType, param, UserDataStore.getInstance().getUserInfo().userId,
                    gameLevel, new ApiCallback<LevelChestResponse>() {
                        @Override
                        public void onSuccess(final LevelChestResponse result) {
                            int coins = result.user.coins;
                            gameItem = result.gameItem;
                            startCooldownTimer(gameItem, gameConfig);
                            startAdTimer(gameItem);

                            // 更新数据
                            int reward = result.reward;
                            FullyUserInfo userInfo = UserDataStore.getInstance().getUserInfo();
                            // The stats are built from the old user values before they are
                            // overwritten below, so GameSession sees both the before and after exp
                            // and level.
                            GameStats gameStats = new GameStats(userInfo.currentLevelExp, result.user.currentLevelExp,
                                    userInfo.level, userInfo.levelUpNeedExp, result.user.levelUpNeedExp);
                            GameSession.getInstance().setSession(gameStats);
                            userInfo.currentLevelExp = result.user.currentLevelExp;
                            userInfo.level = result.user.level;
                            userInfo.levelUpNeedExp = result.user.levelUpNeedExp;
                            userInfo.coins = result.user.coins;
                            UserDataStore.getInstance().setUserInfo(userInfo);
                            // Only the gameItem of the cached info is replaced; the cached
                            // gameConfig is kept.
                            LevelGameCommonInfo commonInfo = UserDataStore.getInstance().getLevelGameCommonInfo(growthType);
                            commonInfo.gameItem = result.gameItem;
                            UserDataStore.getInstance().saveLevelGameInfo(commonInfo, growthType);
                            view.onItemUsed(reward, gameItem, coins);
                            // The label uses the enum constant name, not its key; for example Slot
                            // at game level 3 with user level 5 gives "Slot_3_5success".
                            Analytics.logEvent("game_play", "action", growthType.name() + "_" + gameLevel + "_" + result.user.level + "success");
                        }

                        @Override
                        public void onFailure(GameServiceException error) {
                            ToastUtils.showShortToast(view, ErrorMessages.getErrorMessage(error.getErrorCode()));
                            view.onStackRecovered(0);
                            state = GameState.READY;
                            Analytics.logEvent("game_play", "action", growthType.name() + "_" + gameLevel + "_" + UserDataStore.getInstance().getUserInfo().level + "fail");
                        }
                    });
        }
    }

    public boolean isAdReady() {
        return adWaitingMillis <= 0;
    }

    public void startAdTimer(GameItem gameItem) {
        if (adWaitingTimer != null) {
            adWaitingTimer.cancel();
        }
        // The wait restarts at the item's full remaining time, and hasPendingReward stays false
        // until the timer finishes.
        adWaitingMillis = gameItem.adWaitingRemainTime;
        view.hasPendingReward = false;
        // The timer ticks once per second. A remaining time of 0 makes CountDownTimer call
        // onFinish at once, which marks the reward as pending immediately.
        adWaitingTimer = new CountDownTimer(gameItem.adWaitingRemainTime, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                adWaitingMillis = millisUntilFinished;
                // Example: 65400 ms left becomes 65 whole seconds before formatting.
                String timeString = TimeUtils.formatSeconds((int) (millisUntilFinished / 1000));

                String displayText = "Next in " + timeString;
                view.setCountDownText(displayText);
            }

            @Override
            public void onFinish() {
                adWaitingMillis = 0;
                view.hasPendingReward = true;
            }
        };
        adWaitingTimer.start();
    }

    public void startCooldownTimer(GameItem gameItem, final LevelGameConfig gameConfig) {
        // With a null config nothing changes, and any running cooldown timer keeps going.
        if (gameConfig != null) {
            if (coolDownTimer != null) {
                coolDownTimer.cancel();
            }
            // A remaining time of -1 is treated as 0, so onFinish runs at once and triggers
            // refreshGame.
            coolDownTimer = new CountDownTimer(gameItem.coolDownRemainTime == -1 ? 0 : gameItem.coolDownRemainTime, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    String timeString = TimeUtils.formatSeconds((int) (millisUntilFinished / 1000));

                    String completeText =
                            gameConfig.recoveryForSingleCooldownInterval + " chance in " + timeString;
                    view.showCooldownText(completeText);
                }

                @Override
                public void onFinish() {
                    refreshGame();
                }
            };
            coolDownTimer.start();
        }
    }

    public void refreshGame() {
        List<String> ids = new ArrayList<>();
        ids.add(growthType.getKey());
        gameService.submitGameResult(UserDataStore.getInstance().getUserId(),
                gameLevel, ids, new ApiCallback<GameConfig>() {
            @Override
            public void onSuccess(GameConfig result) {
                gameItem = GameGrowth.getGrowthInfo(result, growthType).gameItem;
                // Compares with the stored gameConfig field. Example: with 2 of 3 stacks the
                // cooldown restarts; at 3 of 3 no new timer starts.
                if (gameItem.availableStackTimes != gameConfig.maxAvailableStackTimes) {
                    startCooldownTimer(gameItem, gameConfig);
                }
                view.setAvailableStack(gameItem.availableStackTimes, gameConfig.maxAvailableStackTimes);
                // Only COOLDOWN is lifted to READY; a BUSY play keeps its state.
                if (state == GameState.COOLDOWN)
                    state = GameState.READY;
            }

            @Override
            public void onFailure(GameServiceException error) {
                ToastUtils.showShortToast(view, ErrorMessages.getErrorMessage(error.getErrorCode()));
                if (state == GameState.COOLDOWN)
                    state = GameState.READY;
                LevelGameCommonInfo gameInfo =
                        UserDataStore.getInstance().getLevelGameCommonInfo(growthType);
                // After a failure the cooldown restarts from the cached item's remaining time, so
                // refreshGame is tried again when that runs out; a cached 0 or -1 retries at once.
                startCooldownTimer(gameInfo.gameItem, gameInfo.gameConfig);
            }
        });
    }

    /**
     * Stops both timers without changing state or adWaitingMillis, so isAdReady keeps its last
     * answer.
     */
    public void cancelTimers() {
        if (coolDownTimer != null) {
            coolDownTimer.cancel();
        }
        if (adWaitingTimer != null) {
            adWaitingTimer.cancel();
        }
    }

    public GameState getState() {
        return state;
    }

    public void setState(GameState state) {
        this.state = state;
    }
}
