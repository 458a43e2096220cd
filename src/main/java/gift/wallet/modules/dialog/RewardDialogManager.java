/*
 * Sequences the dialogs shown after a game session and when a map theme is unlocked.
 * showRewardDialog reads the pending level-up from GameSession, shows the upgrade dialog, and from
 * its dismissal chains either the guide dialog leading to CraneMachineActivity or an optional
 * achievement dialog followed by the map-unlock dialog, clearing the session's level-up on each
 * branch. Player levels become map levels through LevelConfigManager, and map levels become
 * positions in ThemeDownloader's theme names through levelToIndex.
 */
package gift.wallet.modules.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.brimevia.gameservice.service.user.pojo.AvailableGameConfig;
import com.evsavel.giftcommon.analytics.Analytics;

import org.greenrobot.eventbus.EventBus;

import gift.wallet.GameApplication;
import gift.wallet.R;
import gift.wallet.activities.CraneMachineActivity;
import gift.wallet.game.config.LevelConfigManager;
import gift.wallet.game.session.LevelUpInfo;
import gift.wallet.game.session.GameSession;
import gift.wallet.modules.collection.CollectionDialogs;
import gift.wallet.modules.collection.CollectionManager;
import gift.wallet.modules.model.UpdateUserCoinsEvent;
import gift.wallet.modules.preferences.AppPreferences;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.modules.config.ThemeDownloader;
import gift.wallet.views.dialogs.GameUpgradeDialog;
import gift.wallet.views.dialogs.MapUnlockDialog;
import gift.wallet.views.dialogs.SafeDialogFragment;
import gift.wallet.views.dialogs.SkinDownloadDialog;
import gift.wallet.views.dialogs.ThirdStepGuideDialog;

public class RewardDialogManager {
    private static RewardDialogManager instance;

    public static RewardDialogManager getInstance() {
        if (instance == null) {
            instance = new RewardDialogManager();
        }
        return instance;
    }

    /**
     * The upgrade dialog shows only while the session has a level-up. After it closes, either the
     * third-step guide (guide flow at map level 1) or the achievement and level-up dialogs follow.
     */
    public void showRewardDialog(final AppCompatActivity activity, final boolean guide) {
        // Without a pending level-up nothing is shown.
        final LevelUpInfo levelUp = GameSession.getInstance().getLevelUp();
        if (levelUp != null) {
            final GameUpgradeDialog dialog = new GameUpgradeDialog(activity, levelUp);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Posted on each dismissal, whichever follow-up branch runs afterwards.
                    EventBus.getDefault().post(new UpdateUserCoinsEvent());
                    // The guide branch needs both the guide flag and a player level that maps to
                    // map level 1.
                    if (guide && LevelConfigManager.getInstance().getLevelByFilter(UserDataStore.getInstance().getUserInfo().level) == 1) {
                        ThirdStepGuideDialog newDialog = new ThirdStepGuideDialog(activity);
                        newDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Closing the guide dialog takes the player straight to
                                // CraneMachineActivity.
                                activity.startActivity(new Intent(activity, CraneMachineActivity.class));
                            }
                        });
                        newDialog.show();
                        // The guide is recorded as shown and the level-up cleared at once, so this
                        // branch never shows the achievement or map-unlock dialogs.
                        AppPreferences.getInstance().markGuideShown(AppPreferences.GuideKey.THIRD_GUIDE_KEY);
                        GameSession.getInstance().clearLevelUp();
                    } else {
                        // The achievement dialog appears only when the previous and new levels map
                        // to different collection icons; the map-unlock step then waits for that
                        // dialog's onBeforeDismiss.
                        if (CollectionManager.getInstance().getIconForLevel(levelUp.currentLevel) != CollectionManager.getInstance().getIconForLevel(levelUp.previousLevel)) {
                            CollectionDialogs.showAchievementDialog(activity).setListener(new SafeDialogFragment.DismissListener() {
                                @Override
                                public void onBeforeDismiss() {
                                    showLevelUpDialog(levelUp, activity);
                                    // clearLevelUp only drops the session's reference; the
                                    // captured level-up stays readable here.
                                    GameSession.getInstance().clearLevelUp();
                                }
                            });
                        } else {
                            showLevelUpDialog(levelUp, activity);
                            GameSession.getInstance().clearLevelUp();
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows the map-unlock dialog only when the level-up crosses into a different map; both player
     * levels go through getLevelByFilter before their configs are looked up.
     */
    private void showLevelUpDialog(LevelUpInfo levelUp, AppCompatActivity activity) {
        int nowLevel = LevelConfigManager.getInstance().getLevelByFilter(levelUp.currentLevel);//new mapLevel
        AvailableGameConfig nowConfig = LevelConfigManager.getInstance().findConfig(LevelConfigManager.getInstance().getLevelByFilter(levelUp.currentLevel));//new mapconfig
        AvailableGameConfig prevConfig = LevelConfigManager.getInstance().findConfig(LevelConfigManager.getInstance().getLevelByFilter(levelUp.previousLevel));
        // Equal game levels mean the level-up stayed on the same map, so nothing is shown or
        // tracked.
        if (nowConfig.gameLevel != prevConfig.gameLevel) {
            Analytics.trackPreviousLevel(prevConfig.gameLevel);
            Analytics.trackNewLevel(nowConfig.gameLevel);
            // The theme title comes from the map level's index; for instance map level 3 reads
            // themeNames[1].
            MapUnlockDialog unlockDialog = new MapUnlockDialog(activity, ThemeDownloader.getInstance().themeNames[levelToIndex(nowLevel)], nowConfig);
            unlockDialog.setLevel(nowLevel);
            // Only the header image differs: even game levels use the congratulation artwork, odd
            // ones the map words.
            if (nowConfig.gameLevel % 2 == 0) {
                unlockDialog.setIconRes(R.drawable.congratulation_word);
                unlockDialog.show();
            } else {
                unlockDialog.setIconRes(R.drawable.mapdialog_words);
                unlockDialog.show();
            }
        }
    }

    public void showUnlockDialog(Context context, final int level) {
        int themeIdx = levelToIndex(level);
        // Same as themeIdx < themeNames.length. Starts the theme download, then stores the level
        // as the game level when the dialog closes.
        if (themeIdx + 1 <= ThemeDownloader.getInstance().themeNames.length) {
            // The download starts without a callback and the dialog opens at once, so the level is
            // stored when the dialog is dismissed, not when the download finishes.
            ThemeDownloader.getInstance().download(themeIdx, null);
            SkinDownloadDialog dialog = new SkinDownloadDialog(context);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    GameApplication.getInstance().setGameLevel(level);
                }
            });
            dialog.show();
        }
    }

    //1-1  1-2 2-3 2-4 3-5 3-6
    public static int levelToIndex(int level) {
        int index;
        // Halving alone would put level 4 at 2; subtracting one for even levels gives 4/2−1 = 1,
        // the same index integer division gives level 3 (3/2 = 1).
        if (level % 2 == 0) {
            index = level / 2 - 1;
        } else {
            index = level / 2;
        }
        return index;
    }
}
