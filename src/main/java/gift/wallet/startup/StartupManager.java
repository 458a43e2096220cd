/*
 * Runs app startup: start loads an ad id, login signs the user in, and onLoginSuccess then starts
 * game config, native ads, interstitial and offer-wall setup and a loading ad. Three flags,
 * adsReady, configReady and timeoutReached, are each set by one of these paths, each of which then
 * calls tryFinishStartup, so the game appears when the last of them completes in any order.
 * Sign-in and game config failures show an error dialog whose completion retries the same step.
 * The AdView given to the constructor has to be an Activity, as it is cast to Activity and
 * Context. trackInstall separately records install attribution from AppsFlyer conversion data.
 */
package gift.wallet.startup;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.evsavel.Callback;
import com.evsavel.adslibrary.NativeAdsManager;
import com.evsavel.adslibrary.init.AdInitializer;
import com.evsavel.adslibrary.interstitial.InterstitialManager;
import com.evsavel.adslibrary.nativead.NativeAdBase;
import com.evsavel.adslibrary.placement.Placement;
import com.evsavel.adslibrary.placement.PlacementGroup;
import com.evsavel.giftcommon.identity.IdListener;
import com.evsavel.giftcommon.identity.IdLoader;
import com.evsavel.giftcommon.event.MessageEvent;
import com.evsavel.giftcommon.tracking.ChannelTracker;
import com.brimevia.gameservice.api.ApiCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.net.GameServiceException;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.pojo.GameConfig;
import com.brimevia.gameservice.service.user.SourceProvider;
import com.brimevia.gameservice.service.user.UserService;
import com.brimevia.gameservice.service.user.response.UserConfigResponse;
import com.brimevia.gameservice.service.user.pojo.RCAd;
import com.brimevia.gameservice.service.user.pojo.RCInterstitialAdConfig;
import com.brimevia.gameservice.service.user.pojo.RemoteConfig;
import com.brimevia.gameservice.core.util.BackgroundRunner;
import com.brimevia.gameservice.util.NetworkUtils;

import gift.wallet.GameApplication;
import gift.wallet.callbacks.Listeners;
import gift.wallet.attribution.ConversionListener;
import gift.wallet.modules.ifunapi.VoidCallback;
import gift.wallet.modules.model.UpdateVideoChestEvent;
import gift.wallet.modules.model.UpdateFreeChestEvent;
import gift.wallet.modules.offerwall.OfferIdGenerator;
import gift.wallet.modules.offerquest.OfferWallManager;
import gift.wallet.modules.preferences.AppPreferences;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.util.ErrorDialogs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.kiip.sdk.Kiip;

import org.greenrobot.eventbus.EventBus;

public class StartupManager implements Listeners.StartupListener {
    private Listeners.AdView view;
    /**
     * Later conversion callbacks are ignored only once this is true; while it is false, each
     * callback carrying a media_source overwrites the stored media type again.
     */
    private boolean isAttributed;
    private boolean adsReady;
    private boolean configReady;
    private boolean timeoutReached;
    /**
     * A Handler created with no looper argument binds to the thread that constructs this manager,
     * so timeoutTask and the post in onLoginSuccess run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Scheduled 8000 ms after sign-in and moved to 3000 ms after the loading ad arrives; when it
     * fires it marks the timeout done and calls showError before checking whether startup can
     * finish.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            timeoutReached = true;
            view.showError();
            tryFinishStartup();
        }
    };

    public StartupManager(Listeners.AdView view) {
        this.view = view;
    }

    @Override
    public void trackInstall() {
        // The cast requires the view to be an Activity.
        AppsFlyerLib.getInstance().sendDeepLinkData((Activity) view);
        // The listener is registered only while no media type is stored, so after one run has
        // saved a source, later runs skip attribution.
        if (TextUtils.isEmpty(AppPreferences.getInstance().getAppFlyerMediaType())) {
            AppsFlyerLib.getInstance().registerConversionListener(GameApplication.getInstance(),
                    new ConversionListener() {
                        @Override
                        public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                            if (!isAttributed) {
                                String mediaSource = "";
                                // If no media_source key is present the value stays empty and
                                // nothing below is stored.
                                for (String attrName : conversionData.keySet()) {
                                    if ("media_source".equals(attrName)) {
                                        mediaSource = conversionData.get(attrName);
                                        break;
                                    }
                                }
                                if (!TextUtils.isEmpty(mediaSource)) {
                                    // The media source and the resulting flag are saved, and when
                                    // the flag is true a sticky MessageEvent with the source as
                                    // category is posted so subscribers registering later still
                                    // get it.
                                    isAttributed = NetworkUtils.isOrganicSource(mediaSource);
                                    AppPreferences.getInstance().setAppFlyerMediaType(mediaSource);
                                    AppPreferences.getInstance().setMoneyUser(isAttributed);
                                    if (isAttributed) {
                                        MessageEvent attributionEvent = new MessageEvent();
                                        attributionEvent.category = mediaSource;
                                        EventBus.getDefault().postSticky(attributionEvent);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    private void login(final String source) {
        // Defaults to the Android id plus a fixed suffix; a stored new-user time, when not empty,
        // replaces it.
        String campaign = NetworkUtils.getAndroidId() + "_gift.wallet.coinheros";
        if (!TextUtils.isEmpty(AppPreferences.getInstance().getNewUserTime())) {
            campaign = AppPreferences.getInstance().getNewUserTime();
        }

        // With no stored user id a fresh sign-in is made; otherwise the stored id is sent so the
        // server signs in the same user.
        if (TextUtils.isEmpty(UserDataStore.getInstance().getUserId())) {
            UserService service = ServiceFactory.create(UserService.class);
            service.signIn(new SourceProvider() {
                @Override
                public String getSource() {
                    return source;
                }
            }, campaign, new ApiCallback<UserConfigResponse>() {
                @Override
                public void onSuccess(UserConfigResponse response) {
                    onLoginSuccess(response);
                }

                @Override
                public void onError(GameServiceException e) {
                    // Closing the dialog calls login again with the same source, so sign-in
                    // repeats until it succeeds and nothing after it starts before then.
                    ErrorDialogs.showServiceErrorDialog((Context) view, e, new VoidCallback() {
                        @Override
                        public void onComplete() {
                            login(source);
                        }
                    });
                }
            });
        } else {
            UserService service = ServiceFactory.create(UserService.class);
            service.signInWithUserId(new SourceProvider() {
                @Override
                public String getSource() {
                    return source;
                }
            }, campaign, UserDataStore.getInstance().getUserId(), new ApiCallback<UserConfigResponse>() {
                @Override
                public void onSuccess(UserConfigResponse response) {
                    onLoginSuccess(response);
                }

                @Override
                public void onError(GameServiceException e) {
                    ErrorDialogs.showServiceErrorDialog((Context) view, e, new VoidCallback() {
                        @Override
                        public void onComplete() {
                            login(source);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void start() {
        // On success the id is used for sign-in first and then recorded as the channel.
        IdLoader.getInstance().load(GameApplication.getInstance(), new IdListener() {
            @Override
            public void onError() {
                // Without an ad id the sign-in goes on with none.
                login(null);
            }

            @Override
            public void onLoaded(String id) {
                login(id);

                ChannelTracker.getInstance().recordChannel(id);
            }
        });
    }

    private void onLoginSuccess(final UserConfigResponse response) {
        // The timeout is posted before any ad is requested, so if no loading ad ever arrives
        // startup still ends 8000 ms after sign-in.
        handler.postDelayed(timeoutTask, 8000);

        // Saving first matters: loadGameConfig reads the user id and initNativeAds reads the
        // remote config from UserDataStore.
        UserDataStore.getInstance().save(response);

        view.hideLoading();

        loadGameConfig();
        initNativeAds();
        requestLoadingAd();

        BackgroundRunner.execute(new Runnable() {
            @Override
            public void run() {
                // A userType of "m" sets both the money-user and redeem flags to true; any other
                // value, null included, sets both to false.
                AppPreferences.getInstance().setMoneyUser("m".equals(response.user.userType));
                if ("m".equals(response.user.userType)) {
                    AppPreferences.getInstance().setShowRedeem(true);
                } else {
                    AppPreferences.getInstance().setShowRedeem(false);
                }

                RCInterstitialAdConfig c = response.remoteConfig.rcInterstitialAdConfig;

                // toAdConfig returns null when the response has no interstitial config, and that
                // null is what setup receives.
                InterstitialManager.getInstance().setup(GameApplication.getInstance(), toAdConfig(c));

                // Posted back to the handler's thread because the offer wall is initialized with
                // the Activity; adsReady is set only after the interstitial load has been started.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        OfferWallManager.getInstance().init((Activity) view);
                        Kiip.init(GameApplication.getInstance(), "YOUR_KIIP_APP_KEY", "YOUR_KIIP_APP_SECRET");
                        Kiip.getInstance().a(OfferIdGenerator.buildUserTag());
                        InterstitialManager.getInstance().load();
                        adsReady = true;
                        tryFinishStartup();
                    }
                });
            }
        });
    }

    private void requestLoadingAd() {
        NativeAdsManager.getInstance().requestAdWithFetchType("loading",
                "FETCH_TYPE_DIRECT", new Callback<NativeAdBase>() {
                    @Override
                    public void onResult(NativeAdBase nativeAdBase) {
                        // Example: sign-in at 0 ms posts the timeout for 8000 ms; an ad at 2000 ms
                        // is shown, the pending timeout is removed and a new one fires at 5000 ms.
                        view.showAd(nativeAdBase);

                        handler.removeCallbacks(timeoutTask);
                        handler.postDelayed(timeoutTask, 3000);
                    }
                });
    }

    // The game is shown only once ads, game config and the ad display timeout are all done.
    private void tryFinishStartup() {
        // Each of the three paths calls this, so whichever finishes last is the one that shows the
        // game.
        if (adsReady && configReady && timeoutReached) {
            view.showGame();
        }
    }

    private PlacementGroup toAdConfig(RCInterstitialAdConfig c) {
        // A null config yields a null group instead of an empty one.
        if (c == null) {
            return null;
        } else {
            List<Placement> placements = new ArrayList<>();
            // The names differ between the classes: network takes name and active takes enable.
            for (RCAd rcAd : c.rcAdList) {
                Placement p = new Placement();
                p.network = rcAd.name;
                p.placementId = rcAd.placementId;
                p.order = rcAd.order;
                p.active = rcAd.enable;
                p.needReload = rcAd.needReload;
                placements.add(p);
            }
            // The group's enable flag comes from the config itself, separately from each
            // placement's active flag.
            return new PlacementGroup(c.enable, placements);
        }
    }

    private void initNativeAds() {
        // Native ads are set up only when both the remote config and its native ad configs exist;
        // skipping them leaves none of the startup flags waiting.
        RemoteConfig remoteConfig = UserDataStore.getInstance().getRemoteConfig();
        if (remoteConfig != null) {
            if (remoteConfig.nativeAdsConfigs != null) {
                AdInitializer.init(GameApplication.getInstance(), remoteConfig.nativeAdsConfigs);
            }
        }
    }

    private void loadGameConfig() {
        List<String> gameIds = new ArrayList<>();
        gameIds.add("FreeChest");
        gameIds.add("LuckyDraw");
        gameIds.add("LuckySpinGrowth");
        gameIds.add("SlotsGrowth");
        gameIds.add("QuickHitGrowth");

        GameService service = ServiceFactory.create(GameService.class);
        // All five game ids go in a single request. On success, UpdateFreeChestEvent and UpdateVideoChestEvent are
        // posted before configReady is set.
        service.submitGameResult(UserDataStore.getInstance().getUserId(), GameApplication.getInstance().getGameLevel(), gameIds,
                new ApiCallback<GameConfig>() {
                    @Override
                    public void onSuccess(GameConfig response) {
                        // The config is saved before the events are posted, so subscribers that
                        // read UserDataStore see the new values.
                        UserDataStore.getInstance().saveGameConfig(response);
                        EventBus.getDefault().post(new UpdateFreeChestEvent());
                        EventBus.getDefault().post(new UpdateVideoChestEvent());
                        configReady = true;
                        tryFinishStartup();
                    }

                    @Override
                    public void onError(GameServiceException e) {
                        // Closing the dialog runs loadGameConfig again; configReady stays false
                        // until one attempt succeeds, which holds the game back until then.
                        ErrorDialogs.showServiceErrorDialog((Context) view, e, new VoidCallback() {
                            @Override
                            public void onComplete() {
                                loadGameConfig();
                            }
                        });
                    }
                });
    }
}
