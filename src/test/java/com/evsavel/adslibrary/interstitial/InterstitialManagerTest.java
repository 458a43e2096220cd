/*
 * Checks that the interstitial manager, given two networks in a placement group, loads them and
 * shows the one with the lower order value. It then forwards the shown, clicked and closed events
 * to its listener. The ad is shown in its own activity, which the test builds from the started
 * intent and drives through a tap and teardown.
 */
package com.evsavel.adslibrary.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.evsavel.adslibrary.listener.InterstitialAdListener;
import com.evsavel.adslibrary.placement.Placement;
import com.evsavel.adslibrary.placement.PlacementGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Interstitials set up as StartupManager maps the remote config, shown as RewardDialog does. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest {

    /**
     * Every placement is active, so both networks load; only order tells them apart, and ADMOB (1)
     * is expected over FACEBOOK (2).
     */
    private static Placement placement(String network, String unitId, int order) {
        Placement p = new Placement();
        p.network = network;
        p.placementId = unitId;
        p.order = order;
        p.active = true;
        return p;
    }

    @Test
    public void showsTheFirstLoadedByCountAndRelaysShownClickedClosed() throws Exception {
        // Clears the singleton so setup runs on a fresh manager.
        Field instance = InterstitialManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        InterstitialManager manager = InterstitialManager.getInstance().setup(app, new PlacementGroup(true,
                Arrays.asList(placement("FACEBOOK", "fb_reward", 2), placement("ADMOB", "admob_reward", 1))));
        List<String> events = new ArrayList<>();
        manager.setListener(new InterstitialAdListener() {
            @Override
            public void onAdShown(BaseInterstitialAd ad) {
                events.add("shown " + ad.getNetwork());
            }

            @Override
            public void onAdClicked(BaseInterstitialAd ad) {
                events.add("clicked " + ad.getNetwork());
            }

            @Override
            public void onAdClosed(BaseInterstitialAd ad) {
                events.add("closed " + ad.getNetwork());
            }
        });
        manager.load();
        // Idling lets load results posted to the main thread arrive before isAnyLoaded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isAnyLoaded());
        manager.showAd();
        // The ad's screen: a tap on it, then leaving it.
        Intent shown = shadowOf(app).getNextStartedActivity();
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(shown.getComponent().getClassName()).asSubclass(Activity.class), shown).setup();
        ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        screen.pause().stop().destroy();
        assertEquals(Arrays.asList("shown ADMOB", "clicked ADMOB", "closed ADMOB"), events);
    }
}
