/*
 * Sets up and opens the OfferQuest offer wall and a video feed, and turns offer-wall rewards into
 * a reward dialog. One eagerly created instance keeps the context given to init. init must run
 * first, because setup, the orientation flag, showing the wall and starting the feed all read that
 * stored context. Wall tuning comes from the remote config's misc section with defaults of 3. The
 * instance registers itself as the wall's listener so that onReward receives the credits.
 */
package gift.wallet.modules.offerquest;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenvero.videofeed.AppConfig;
import com.tellevio.offerquest.OfferQuest;
import com.tellevio.offerquest.OfferWallListener;
import com.evsavel.giftcommon.analytics.Analytics;
import com.brimevia.gameservice.service.user.pojo.MiscConfig;

import gift.wallet.R;
import gift.wallet.modules.audio.SoundManager;
import gift.wallet.modules.preferences.AppPreferences;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.views.dialogs.RewardDialog;

/**
 *
 * offerQuest 与视频的统一管理类
 *
 */
public class OfferWallManager implements OfferWallListener {

    private Context context = null;
    private static OfferWallManager instance = new OfferWallManager();
    private OfferWallManager() {
    }

    public static OfferWallManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        if (context != null) {
            // The caller's context is kept as given and may be an Activity, while OfferQuest and
            // the feed are set up with the application context.
            this.context = context;

            Context applicationContext = context.getApplicationContext();
            setupOfferQuest(applicationContext);
            startVideoFeed(context, "FOKSandwich");

        }
    }

    private void startVideoFeed(Context context, String sourceName) {
        String userId = UserDataStore.getInstance().getUserId();
        // The last argument is true unless the portrait resource reads "true" in any letter case,
        // since Boolean.parseBoolean returns false for every other string.
        AppConfig.init(context.getApplicationContext(), userId, context.getString(R.string.app_name), sourceName,false, !Boolean.parseBoolean(this.context.getString(R.string.fok_screen_orientation_portrait)));
    }

    public void setupOfferQuest(Context context) {
        if (context != null) {
            Bitmap defaultBitmap;
            defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.ic_launcher);

            // Without a remote config, setup stops here after the bitmap is decoded, and
            // OfferQuest is neither initialized nor started by this call.
            if(UserDataStore.getInstance().getRemoteConfig() == null){
                return;
            }
            MiscConfig misc = UserDataStore.getInstance().getRemoteConfig().miscConfig;

            int miscInterval = 3;
            int miscBack = 3;
            int miscFront = 3;
            if (misc != null && misc.offerQuestMiscConfig != null) {
                // An interval of 0 or less resets all three values to 3; otherwise the front and
                // end amounts are used as configured. For example, interval 5, front 2 and end 4
                // give 5, 2 and 4, while interval 0 with front 2 gives 3, 3 and 3.
                miscInterval = misc.offerQuestMiscConfig.interval <= 0 ? 3 : misc.offerQuestMiscConfig.interval;
                miscFront = misc.offerQuestMiscConfig.interval <= 0 ? 3 : misc.offerQuestMiscConfig.oqFrontAmount;
                miscBack = misc.offerQuestMiscConfig.interval <= 0 ? 3 : misc.offerQuestMiscConfig.oqEndAmount;
            }

            OfferQuest oQInstance = OfferQuest.getInstance();

            String userId = UserDataStore.getInstance().getUserId();

            oQInstance.init(context, userId, context.getString(R.string.app_name),
                    miscInterval,AppPreferences.getInstance().getGoogleAdvertiseId(),
                    context.getString(R.string.app_name),defaultBitmap);
            OfferQuest.getInstance().getConfig()
                        .setPageRange(miscFront,miscBack)
                    .setBackgroundColor(context.getResources().getColor(R.color.app_base_bg_color))
                    .setListener(this);

            // The orientation flag is read from the stored context rather than from the parameter,
            // so this depends on init having set that field.
            if (Boolean.parseBoolean(this.context.getString(R.string.fok_screen_orientation_portrait))) {
                OfferQuest.getInstance().showPortrait();
            } else {
                OfferQuest.getInstance().showLandscape();
            }

            OfferQuest.getInstance().start();
        }
    }

    /**
     * Logs the event on every call. When OfferQuest is not ready it reruns setup first; the wall
     * opens once OfferQuest holds offers.
     */
    public void showOfferQuest() {
        Analytics.logEvent("offerquest", "show", "surprise");
        OfferQuest offerQuest = OfferQuest.getInstance();
        if (!offerQuest.isReady()) {
            setupOfferQuest(this.context);
        }
        if (OfferQuest.getInstance().isReady()) {
            OfferQuest.getInstance().show(this.context);
        }
    }

    public void openVideoFeed() {
        //视频入口
        Analytics.logEvent("video_feed", "action", "open");
        // Sound is paused before the feed activity starts, and this method does not resume it.
        SoundManager.getInstance().pause();

        AppConfig.startFeedActivity(this.context);
    }

    @Override
    public void onReward(Context context, String id, int creditReward) {
        // RewardDialog needs an Activity, so a reward delivered with any other context shows
        // nothing.
        if (context == null || !(context instanceof Activity)) {
            return;
        }

        //show dialog
        RewardDialog dialog = new RewardDialog((Activity) context);
        dialog.setCoinsName(id);
        dialog.setBaseCoins(UserDataStore.getInstance().getCoins());
        dialog.setCoinsAmount(creditReward);
        // The same credit is passed as both the amount and the bonus. The base is the stored
        // balance, which this method leaves unchanged.
        dialog.setBonusCoins(creditReward);
        dialog.show();
        dialog.playRewardAfterDelay();
    }
}
