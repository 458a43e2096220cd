/*
 * Drives OfferWallManager against an OfferServerStub, and for the reward test also a
 * GameServerStub. The manager is initialised on an activity and the tests wait until OfferQuest
 * reports ready. It then opens the offer screen and the video feed as started activities. A
 * claimed daily reward opens RewardDialog, whose coins count up into the header while the game
 * server credits the account. The chest ad's ShowAdDialog follows, and closing it dismisses the
 * reward dialog.
 */
package gift.wallet.modules.offerquest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;
import com.brimevia.gameservice.service.user.pojo.RemoteConfig;
import com.evsavel.adslibrary.NativeAdsManager;
import com.evsavel.adslibrary.init.AdInitializer;
import com.evsavel.adslibrary.interstitial.InterstitialManager;
import com.fenvero.videofeed.activity.VideoFeedVerticalActivity;
import com.tellevio.offerquest.OfferQuest;
import com.tellevio.offerquest.config.AppConfig;
import com.tellevio.offerquest.manager.offerquest.OfferQuestManager;
import com.tellevio.offerquest.ui.activity.OfferQuestActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import gift.wallet.GameApplication;
import gift.wallet.R;
import gift.wallet.StandInGame;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.views.dialogs.RewardDialog;
import gift.wallet.views.dialogs.ShowAdDialog;
import standin.GameServerStub;
import standin.OfferServerStub;

@RunWith(RobolectricTestRunner.class)
public class OfferWallManagerTest {
    private final OfferServerStub server = new OfferServerStub();
    private final GameServerStub game = new GameServerStub();

    @After
    public void tearDown() {
        server.stop();
        game.stop();
    }

    @Test
    public void startsTheOfferQuestThenOpensItAndTheVideoFeed() throws Exception {
        // Only the offer server runs here, with an empty RemoteConfig and user u1 stored before
        // init.
        server.start(OfferServerStub.PORT);
        FullyUserInfo user = new FullyUserInfo();
        user.userId = "u1";
        UserDataStore.getInstance().setUserInfo(user);
        UserDataStore.getInstance().setRemoteConfig(new RemoteConfig());
        Activity activity = Robolectric.setupActivity(Activity.class);

        OfferWallManager.getInstance().init(activity);
        StandInGame.loopUntil(() -> OfferQuest.getInstance().isReady());
        OfferWallManager.getInstance().showOfferQuest();
        // getNextStartedActivity consumes each started intent, so the two checks see the offer
        // screen first and the video feed second.
        assertEquals(OfferQuestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        OfferWallManager.getInstance().openVideoFeed();
        assertEquals(VideoFeedVerticalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDailyRewardShowsTheRewardDialogThatCountsTheCoinsInThenTheChestAd() throws Exception {
        game.start(GameServerStub.PORT);
        server.start(OfferServerStub.PORT);
        String userId = StandInGame.signIn().user.userId;
        int coins = UserDataStore.getInstance().getCoins();
        // the start-up's fresh ads, set up from the remote config
        ReflectionHelpers.setStaticField(NativeAdsManager.class, "instance", null);
        ReflectionHelpers.setStaticField(InterstitialManager.class, "instance", null);
        AdInitializer.init(RuntimeEnvironment.getApplication(), UserDataStore.getInstance().getRemoteConfig().nativeAdsConfigs);
        // The offer server records an INSTALL of offer 1002 for this user. The package with the
        // same name is then installed on the shadow PackageManager, so findOfferById below can
        // find the offer by package name.
        server.setInstall(userId, "1002", "INSTALL");
        PackageInfo runner = new PackageInfo();
        runner.packageName = "standin.offer.runner";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(runner);
        Activity activity = Robolectric.setupActivity(Activity.class);
        OfferWallManager.getInstance().init(activity);
        StandInGame.loopUntil(() -> OfferQuest.getInstance().isReady());
        // the offer links carry the advertising id the app loaded at its start
        assertNotNull(GameApplication.getInstance().getAdId());
        // The advertising id the app loaded must be the one the offer library puts into its links.
        assertEquals(GameApplication.getInstance().getAdId(), AppConfig.getAdvertisingId());

        // the offer's detail screen claims the day's coins, which the offer server credits to the account
        OfferQuestManager.getInstance().claimDailyReward(activity, OfferQuestManager.getInstance().findOfferById(runner.packageName));
        StandInGame.loopUntil(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("Demo Runner", text(reward, R.id.dialog_get_coins_name_tv));
        assertEquals("  x  40", text(reward, R.id.dialog_get_coins_num_tv));
        // Five seconds of main-looper time lets the dialog's counting run to its end before the
        // header is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(String.valueOf(coins + 40), text(reward, R.id.header_coins_tv));
        // The offer server passes the 40 coins on to the game server, so the account balance there
        // rises by the same amount.
        assertEquals(coins + 40, game.user(userId).coins);

        // no interstitial is loaded: the chest ad follows, and its close ends the reward
        StandInGame.loopUntil(() -> ShadowDialog.getLatestDialog() instanceof ShowAdDialog
                && "Facebook ad fb_chest".equals(text(ShadowDialog.getLatestDialog(), R.id.ad_title_tv)));
        assertTrue(StandInGame.logged("ad_reward", "show", "Facebook"));
        // The close is pressed only after four more seconds of main-looper time. The extra idle
        // then lets the close finish the reward before its dialog is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_show_ad_close_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(reward.isShowing());
        assertTrue(StandInGame.logged("ad_reward", "close", "Facebook"));
    }

    /**
     * Reads the text of a TextView inside the given dialog.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
