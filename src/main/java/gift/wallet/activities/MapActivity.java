/*
 * Shows the level map as a fixed-zoom image and routes taps on the map or on the icons to a level,
 * a dialog or another screen. A level tap goes through selectLevel, which asks the server for a
 * game config only when the level differs from the application's game level and is playable. It
 * then goes through enterLevel, which checks the level's theme and either starts the main screen,
 * starts a theme download or shows the locked dialog. onResume refreshes currentLevel and the
 * check-in helper, and these paths read both. Back must be pressed twice within two seconds to
 * exit.
 */
package gift.wallet.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.brimevia.gameservice.api.ApiCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.net.GameServiceException;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.pojo.GameConfig;
import com.brimevia.gameservice.service.user.pojo.AvailableGameConfig;
import com.evsavel.giftcommon.analytics.Analytics;

import gift.wallet.GameApplication;
import gift.wallet.R;
import gift.wallet.game.config.LevelConfigManager;
import gift.wallet.modules.audio.ActivityTracker;
import gift.wallet.modules.checkin.CheckInManager;
import gift.wallet.modules.collection.CollectionDialogs;
import gift.wallet.modules.dialog.RewardDialogManager;
import gift.wallet.modules.ifunapi.VoidCallback;
import gift.wallet.modules.preferences.AppPreferences;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.modules.config.ThemeDownloader;
import gift.wallet.modules.config.ThemeManager;
import gift.wallet.util.ErrorDialogs;
import gift.wallet.views.dialogs.FirstStepGuideDialog;
import gift.wallet.views.dialogs.MapLockedDialog;
import gift.wallet.views.dialogs.SkinDownloadDialog;
import gift.wallet.views.mapview.ImageSource;
import gift.wallet.views.mapview.ImageViewState;
import gift.wallet.views.mapview.OnLevelClickListener;
import gift.wallet.views.mapview.SubsamplingScaleImageView;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends WalletActivity implements View.OnClickListener {
    /**
     * The user's level as read in onResume. selectLevel and enterLevel pass it to canPlay as the
     * reference level.
     */
    private int currentLevel;

    /**
     * Recreated on every onResume. The daily-reward icon handler uses whichever instance was
     * created last.
     */
    private CheckInManager dailyRewardHelper;
    /**
     * Created once in initViews. selectLevel shows it before a config request, and the request's
     * success handler dismisses it.
     */
    private ProgressDialog progressDialog;

    // 屏幕宽、高
    private float screenWidth = 0f;
    private float screenHeight = 0f;
    public SubsamplingScaleImageView mapView;
    /**
     * Screen width that the map scale is measured against. mapWidth and mapHeight below are passed
     * together as the point of the initial view state.
     */
    private final float baseWidth = 1080f;
    private final float mapWidth = 8000f;
    private final float mapHeight = 8000f;

    public ImageView newsIcon = null;
    public ImageView dailyRewardIcon = null;
    public ImageView playIcon = null;
    public ImageView collectionIcon = null;
    public ImageView settingIcon = null;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. 0 means there has
     * been none yet.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        // initViews must run first: it assigns the icon fields that bindClickListeners reads, and
        // those fields are null until then.
        initViews();

        bindClickListeners();
    }

    private void bindClickListeners() {
        collectionIcon.setOnClickListener(this);
        dailyRewardIcon.setOnClickListener(this);
        newsIcon.setOnClickListener(this);
        playIcon.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
    }

    private void initViews() {
        progressDialog = new ProgressDialog(this);  //设置进度条
        mapView = findViewById(R.id.subsamplingScaleImageView);
        newsIcon = findViewById(R.id.mappage_news_iv);
        dailyRewardIcon = findViewById(R.id.mappage_dailyreward_iv);
        playIcon = findViewById(R.id.mappage_play_iv);
        collectionIcon = findViewById(R.id.mappage_collection_iv);
        settingIcon = findViewById(R.id.mappage_setting_iv);

        // 读取屏幕宽、高
        readScreenMetrics();

        // Sets the game level to the user's filtered level before any tap. selectLevel treats the
        // game level as the level whose config is already loaded.
        GameApplication.getInstance().setGameLevel(LevelConfigManager.getInstance().getLevelByFilter(UserDataStore.getInstance().getUserInfo().level));

        // 初始化地图位置
        mapView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        // Min and max scale are both screen width over 1080, so the zoom is pinned. For example, a
        // 720-pixel-wide screen gives 720 / 1080 ≈ 0.667, so the map shows at two thirds size and
        // cannot be zoomed.
        float scale = screenWidth / baseWidth;
        mapView.setMinScale(scale);
        mapView.setOnLevelClickListener(new OnLevelClickListener() {

            @Override
            public void onLevelSelected(int level) {
                // The listener's level is shifted up by one before selection, so 0 from the
                // listener becomes level 1.
                selectLevel(level + 1);
            }
        });
        mapView.setMaxScale(scale);
        // The image loads from the app assets with an initial state of the pinned scale, the point
        // (8000, 8000) and orientation 0.
        mapView.setImage(ImageSource.asset("map_bg.jpg"), new ImageViewState(scale, new PointF(mapWidth, mapHeight), 0));
    }

    private void selectLevel(int level) {
        Analytics.logEvent("choose_game_level", "gameLevel", String.valueOf(level));

        // Only a playable level other than the game level needs a round trip to the server. The
        // game level itself, or a locked one, goes straight to enterLevel, which shows the
        // locked dialog.
        if (level != GameApplication.getInstance().getGameLevel() && LevelConfigManager.getInstance().canPlay(level, currentLevel)) {
            // Stays visible until a config request succeeds. The error path does not dismiss it
            // while the retry dialog is shown.
            progressDialog.show();
            loadGameConfig(level);
        } else {
            enterLevel(level);
        }
    }

    private void loadGameConfig(final int levelIndex) {
        // The same five game names are sent with every config request, whatever the level.
        List<String> unlockGameList = new ArrayList<>();
        unlockGameList.add("FreeChest");
        unlockGameList.add("LuckyDraw");
        unlockGameList.add("LuckySpinGrowth");
        unlockGameList.add("SlotsGrowth");
        unlockGameList.add("QuickHitGrowth");

        ServiceFactory.create(GameService.class).submitGameResult(UserDataStore.getInstance().getUserId(),
                levelIndex, unlockGameList, new ApiCallback<GameConfig>() {
                    @Override
                    public void onSuccess(GameConfig gameConfig) {
                        // The response can arrive after the screen has gone away. The dismiss is
                        // skipped once the activity is finishing or destroyed, because the
                        // dialog's window is no longer valid then.
                        if (!isFinishing() && !isDestroyed()) {
                            progressDialog.dismiss();
                        }
                        // The game level moves to this level only after the config is saved.
                        // Selecting the same level again then skips the request.
                        UserDataStore.getInstance().saveGameConfig(gameConfig);

                        GameApplication.getInstance().setGameLevel(levelIndex);
                        enterLevel(levelIndex);
                    }

                    @Override
                    public void onError(GameServiceException e) {
                        // The error dialog's completion callback requests the same level again.
                        // Each failure leads to another dialog, so this repeats until a request
                        // succeeds.
                        ErrorDialogs.showServiceErrorDialog(MapActivity.this, e, new VoidCallback() {
                            @Override
                            public void onComplete() {
                                loadGameConfig(levelIndex);
                            }
                        });
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read on every resume, so canPlay checks use the level stored at the moment the screen
        // returns to the front.
        currentLevel = UserDataStore.getInstance().getUserInfo().level;
        dailyRewardHelper = new CheckInManager(this);
        // The guide path runs only when isGuideShown is true for the first-guide key and the
        // filtered level is exactly 1. Every other case shows the check-in dialog if the user has
        // not checked in, then stops.
        if (!AppPreferences.getInstance().isGuideShown(AppPreferences.GuideKey.FIRST_GUIDE_KEY)
                || LevelConfigManager.getInstance().getLevelByFilter(currentLevel) != 1) {
            dailyRewardHelper.showIfNotCheckedIn();
            return;
        }

        // A raw level of 0 also sets the analytics user level to 0 and the stage to 1 before the
        // guide opens.
        if (currentLevel == 0) {
            Analytics.setUserLevel(0);
            Analytics.setUserStage(1);
        }
        FirstStepGuideDialog firstStepGuideDialog = new FirstStepGuideDialog(this);
        firstStepGuideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing the guide enters the filtered level directly, without the config request
                // that selectLevel would make.
                enterLevel(LevelConfigManager.getInstance().getLevelByFilter(currentLevel));
            }
        });
        firstStepGuideDialog.show();
        // The key is marked right after show() rather than on dismiss, so the mark is saved as
        // soon as the guide opens.
        AppPreferences.getInstance().markGuideShown(AppPreferences.GuideKey.FIRST_GUIDE_KEY);

    }

    // 获取屏幕尺寸
    @SuppressWarnings("deprecation")
    private void readScreenMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills the metrics with the default display's size in pixels. screenWidth then feeds the
        // map scale in initViews.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mappage_news_iv: {
                Intent intent = new Intent(MapActivity.this, NewsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
                break;
            }
            case R.id.mappage_dailyreward_iv: {
                // Relies on onResume having created dailyRewardHelper, which happens before the
                // screen receives clicks.
                dailyRewardHelper.showDialog();
                Analytics.logEvent("daily_reward");
                break;
            }
            case R.id.mappage_play_iv: {
                // initViews stored this same filtered level as the game level. Unless a level tap
                // has changed the game level since then, this goes straight to enterLevel with no
                // request.
                selectLevel(LevelConfigManager.getInstance().getLevelByFilter(UserDataStore.getInstance().getUserInfo().level));
                break;
            }
            case R.id.mappage_collection_iv: {
                CollectionDialogs.showCollectionDialog(this);
                break;
            }
            case R.id.mappage_setting_iv: {
                Intent intent = new Intent(MapActivity.this, SettingActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
                break;
            }
            default:
                break;
        }
    }

    private void enterLevel(final int level) {
        int index = RewardDialogManager.levelToIndex(level);
        // Returns without any dialog when the level maps past the last theme. For example, with 5
        // theme names, index 5 gives 6 > 5.
        if (index + 1 > ThemeDownloader.getInstance().themeNames.length) return;
        boolean canPlay = LevelConfigManager.getInstance().canPlay(level, currentLevel);
        if (canPlay) {
            String theme = ThemeDownloader.getInstance().themeNames[index];
            String url = ThemeDownloader.getInstance().getThemeUrls()[index];
            // An up-to-date theme is applied at once. Otherwise a download starts, and the main
            // screen opens only after the download dialog is dismissed.
            boolean isUpToDate = ThemeManager.getInstance().isThemeUpToDate(url, theme);
            if (isUpToDate) {
                GameApplication.getInstance().setGameLevel(level);
                ThemeManager.getInstance().setTheme(ThemeDownloader.getInstance().themeNames[index]);
                startMainActivity(this);
            } else {
                // Passes a null callback, so nothing here reacts to the download finishing.
                // Control continues only through the dialog's dismiss listener.
                ThemeDownloader.getInstance().download(index, null);

                SkinDownloadDialog dialog = new SkinDownloadDialog(this);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        GameApplication.getInstance().setGameLevel(level);
                        startMainActivity(MapActivity.this);
                    }
                });
                dialog.show();
            }
        } else {
            // A locked level shows the locked dialog with its theme name and target config. If
            // findConfig returns null, nothing is shown.
            final AvailableGameConfig mapTargetLevel = LevelConfigManager.getInstance().findConfig(level);
            if (mapTargetLevel != null) {
                new MapLockedDialog(this, ThemeDownloader.getInstance().themeNames[index], mapTargetLevel).show();
            }
        }
    }

    // 退出应用
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Only the first back event is handled here, and returning true consumes it. Repeated
        // events from a held key, and all other keys, go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            handleBackPress();
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    public void handleBackPress() {
        // Two presses within 2000 ms exit. For example, a press at t = 0 shows the toast and
        // records 0. A press at t = 1500 gives 1500, which is not over 2000, so it exits. A press
        // at t = 2500 would instead show the toast again and record 2500.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, getResources().getString(R.string.tap_again_to_exit), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Finishes every activity in the tracker's list, then ends the process with
            // System.exit.
            for (Activity activity : ActivityTracker.activities) {
                activity.finish();
            }
            System.exit(0);
        }
    }

}
