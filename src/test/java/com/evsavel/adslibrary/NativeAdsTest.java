/*
 * Drives the native ad manager end to end under Robolectric. Each test builds a remote-config JSON
 * fragment, which Gson parses into per-network platform configs, and hands it to AdInitializer. It
 * then requests ads for the "chest" placement and checks which network answers, how clicks are
 * relayed, impression limits and reloading. Both singletons are cleared before every test so none
 * starts with cached ads or a fetched advertising ID, and a started ad server is stopped
 * afterwards. Loads finish asynchronously, so tests either await a condition or settle for a fixed
 * time while draining the main looper.
 */
package com.evsavel.adslibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.altamob.sdk.AltamobNatived;
import com.appnext.appnextsdk.API.AppnextAPI;
import com.brimevia.gameservice.service.user.pojo.AdPlatformConfig;
import com.brimevia.gameservice.service.user.pojo.RemoteConfig;
import com.evsavel.adslibrary.init.AdInitializer;
import com.evsavel.adslibrary.nativead.NativeAdBase;
import com.evsavel.giftcommon.gaid.GaidManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.AdServerStub;

/** Native ads set up from the remote config as StartupManager does, against the SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {
    /**
     * An image URI that points into the framework's own resources, used as the artwork of the
     * server's offers.
     */
    private static final String IMAGE = "android.resource://android/drawable/sym_def_app_icon";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Only the house-ad tests start a server; it stays null otherwise, which stopServer checks
     * before stopping it.
     */
    private AdServerStub server;

    /**
     * Sets the static instance field of each singleton to null by reflection so no ads, listeners
     * or ID carry over from an earlier test; noFillLetsTheNextRequestLoadAgain also calls it
     * mid-test to start over.
     */
    @Before
    public void freshManagers() throws Exception {
        for (Class<?> type : new Class<?>[]{NativeAdsManager.class, GaidManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Polls up to 1000 times, idling the main looper and then sleeping 10 ms, so it waits about 10
     * s at most. Work posted to the main thread only runs when the looper is idled; if the
     * condition is still false at the end, the test fails with "no answer".
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", done.getAsBoolean());
    }

    /** Lets the loads started so far answer. */
    static void settle() throws InterruptedException {
        // Waits a fixed 150 × 10 ms ≈ 1.5 s with no condition, for cases where the test must let
        // loads finish before it counts what is cached.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Wraps the fragment as the native_ads_configs member so Gson maps it exactly as it maps a
     * full remote config; the resulting map is keyed by network code.
     */
    private void init(String nativeAdsConfigs) {
        Map<String, AdPlatformConfig> configs = new Gson().fromJson(
                "{\"native_ads_configs\":" + nativeAdsConfigs + "}", RemoteConfig.class).nativeAdsConfigs;
        AdInitializer.init(app, configs);
    }

    /**
     * Emits one JSON member; bundle is spliced in raw, so callers pass "null" or an object
     * literal. For example, ("fb",1,true,"null","fb_chest") gives
     * "fb":{"priority":1,"enable":true,"platform_bundle":null,"placement_map":{"chest":["fb_chest"]}}.
     */
    private static String platform(String code, int priority, boolean enable, String bundle, String chestId) {
        return "\"" + code + "\":{\"priority\":" + priority + ",\"enable\":" + enable + ",\"platform_bundle\":"
                + bundle + ",\"placement_map\":{\"chest\":[\"" + chestId + "\"]}}";
    }

    /**
     * Returns the list the callback fills; it is still empty when no answer has come yet, so
     * callers await it, and the cache test reads an empty list as nothing left to serve.
     */
    private static List<NativeAdBase> request(String key) {
        List<NativeAdBase> answers = new ArrayList<>();
        NativeAdsManager.getInstance().requestAd(key, answers::add);
        return answers;
    }

    @Test
    public void chestAdOfTheConfiguredNetworkReportsItsClicks() throws Exception {
        init("{" + platform("fb", 1, true, "null", "fb_chest") + "}");
        List<NativeAdBase> answers = request("chest");
        await(() -> !answers.isEmpty());
        NativeAdBase ad = answers.get(0);
        assertEquals(AdPlatform.Facebook, ad.getNetwork());
        assertEquals("Facebook ad fb_chest", ad.getTitle());

        List<NativeAdBase> clicked = new ArrayList<>();
        // The click listener is added before the view is registered, so the click that follows
        // reaches it.
        NativeAdsManager.getInstance().addListener(clicked::add);
        Button button = new Button(app);
        NativeAdsManager.getInstance().registerView(ad, new FrameLayout(app), Collections.<View>singletonList(button));
        ad.onImpression();
        button.performClick();
        assertEquals(Collections.singletonList(ad), clicked);
    }

    @Test
    public void yeahMobiAdReportsItsClicks() throws Exception {
        init("{" + platform("yeahmobi", 1, true, "null", "ym_chest") + "}");
        List<NativeAdBase> answers = request("chest");
        await(() -> !answers.isEmpty());
        assertEquals(AdPlatform.YeahMobi, answers.get(0).getNetwork());

        List<NativeAdBase> clicked = new ArrayList<>();
        NativeAdsManager.getInstance().addListener(clicked::add);
        FrameLayout root = new FrameLayout(app);
        // With no clickable views listed, a click on the root itself is expected to count as the
        // ad's click.
        NativeAdsManager.getInstance().registerView(answers.get(0), root, Collections.<View>emptyList());
        root.performClick();
        assertEquals(answers, clicked);
    }

    @Test
    public void houseAdComesFromTheAdServerWithTheAdvertisingId() throws Exception {
        // The server listens on the fixed AdServerStub.PORT, and the offer is keyed by the same
        // placement id that the config maps to "chest".
        server = (AdServerStub) new AdServerStub().start(AdServerStub.PORT);
        server.addOffer("house_chest", "Coin Quest", IMAGE, "market://details?id=coin.quest");
        init("{" + platform("weinisi", 1, true, "null", "house_chest") + "}");
        List<NativeAdBase> answers = request("chest");
        await(() -> !answers.isEmpty());
        NativeAdBase ad = answers.get(0);
        assertEquals(AdPlatform.Weinisi, ad.getNetwork());
        assertEquals("Coin Quest", ad.getTitle());

        // Fetches the advertising ID on its own so it can be compared with the one the server
        // received with the ad request.
        List<String> gaid = new ArrayList<>();
        GaidManager.getInstance().fetchGaid(app, new com.evsavel.giftcommon.gaid.GaidCallback() {
            @Override
            public void onError() {
            }

            @Override
            public void onSuccess(String id) {
                gaid.add(id);
            }
        });
        await(() -> !gaid.isEmpty());
        assertEquals(gaid.get(0), server.lastGaid());

        FrameLayout root = new FrameLayout(app);
        NativeAdsManager.getInstance().registerView(ad, root, Collections.<View>emptyList());
        root.performClick();
        // Clicking a house ad starts an activity for the offer's link rather than reporting only
        // to listeners.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=coin.quest", opened.getDataString());
    }

    @Test
    public void cacheServesByPriorityAndSkipsDisabledAndUnknownNetworks() throws Exception {
        // Priorities: inmobi 0, mopub 1 (disabled), fb 2, appnext 3. The test expects fb first and
        // appnext last, so the lower number is served first among the loaded networks; mopub never
        // appears and inmobi is not expected among the results.
        init("{" + platform("mopub", 1, false, "null", "mopub_chest") + ","
                + platform("appnext", 3, true, "null", "appnext_chest") + ","
                + platform("fb", 2, true, "null", "fb_chest") + ","
                + platform("inmobi", 0, true, "null", "inmobi_chest") + "}");
        settle();
        List<AdPlatform> served = new ArrayList<>();
        // Keeps pulling until a request yields nothing; each ad handed out leaves the cache, so
        // the order of the list is the serving order.
        for (List<NativeAdBase> ads = request("chest"); !ads.isEmpty(); ads = request("chest")) {
            served.add(ads.get(0).getNetwork());
        }
        assertEquals(AdPlatform.Facebook, served.get(0));
        assertEquals(AdPlatform.Appnext, served.get(served.size() - 1));
        assertFalse(served.contains(AdPlatform.MoPub));
    }

    @Test
    public void networkStopsLoadingAtItsImpressionLimit() throws Exception {
        // The bundle caps the network at one impression; the count is given as a JSON string.
        init("{" + platform("altamob", 1, true, "{\"max_impression_count\":\"1\"}", "alta_chest") + "}");
        settle();
        NativeAdBase shown = request("chest").get(0);
        settle();
        NativeAdsManager.getInstance().registerView(shown, new FrameLayout(app), Collections.<View>emptyList());
        settle();
        // The ad loaded when the first was taken, before it was shown, is still handed out.
        assertEquals(1, request("chest").size());
        settle();
        assertTrue(request("chest").isEmpty());
    }

    @Test
    public void failedLoadLetsTheNextRequestLoadAgain() throws Exception {
        server = (AdServerStub) new AdServerStub().start(AdServerStub.PORT);
        init("{" + platform("weinisi", 1, true, "null", "house_chest") + "}");
        // Waits until the server has seen the first request, which has no offer yet, and lets that
        // load end. The offer is added only afterwards, so the title can only come from a new load
        // started by this request.
        await(() -> server.lastGaid() != null);
        settle();
        server.addOffer("house_chest", "Coin Quest", IMAGE, "market://details?id=coin.quest");
        List<NativeAdBase> answers = request("chest");
        await(() -> !answers.isEmpty());
        assertEquals("Coin Quest", answers.get(0).getTitle());
    }

    @Test
    public void noFillLetsTheNextRequestLoadAgain() throws Exception {
        // Called before init, whose load is the next request. The request must still get an ad,
        // and the same is then checked for a second network after both singletons are reset.
        AltamobNatived.emptyNextTestRequest();
        init("{" + platform("altamob", 1, true, "null", "alta_chest") + "}");
        settle();
        List<NativeAdBase> altamob = request("chest");
        await(() -> !altamob.isEmpty());

        freshManagers();
        AppnextAPI.emptyNextTestRequest();
        init("{" + platform("appnext", 1, true, "null", "appnext_chest") + "}");
        settle();
        List<NativeAdBase> appnext = request("chest");
        await(() -> !appnext.isEmpty());
        assertEquals(AdPlatform.Appnext, appnext.get(0).getNetwork());
    }
}
