/*
 * Builds an adapter for each active AdMob or Facebook placement in an enabled group, sorts them by
 * Placement.order and inits each with this manager as its listener. loadAds then starts every
 * adapter loading, and isAnyLoaded and showAd walk the list in that sorted order. Adapter events
 * come back through the InterstitialListener methods. Closes, failures, loads and opens go to the
 * PlacementListener; closes, opens and clicks go to the InterstitialAdListener. The list lives in
 * the single shared instance, so setup must run before loading or showing; otherwise the list is
 * empty and those calls do nothing.
 */
package com.evsavel.adslibrary.interstitial;

import android.content.Context;

import com.evsavel.adslibrary.interstitial.BaseInterstitialAd.InterstitialListener;
import com.evsavel.adslibrary.callback.PlacementListener;
import com.evsavel.adslibrary.listener.InterstitialAdListener;
import com.evsavel.adslibrary.placement.Placement;
import com.evsavel.adslibrary.placement.PlacementGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Lazily created singleton that holds the interstitial adapters in priority order and relays their
 * events to a PlacementListener (given to loadAds) and to an InterstitialAdListener (given to
 * setListener).
 */
public class InterstitialManager implements InterstitialListener {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static InterstitialManager instance;
    /**
     * Kept sorted by setup, lowest order first; read by isAnyLoaded, loadAds and showAd.
     */
    private List<PriorityEntry> entries = new ArrayList<>();
    private PlacementListener listener;
    private InterstitialAdListener adListener;

    private InterstitialManager() {
    }

    public static InterstitialManager getInstance() {
        if (instance == null) {
            instance = new InterstitialManager();
        }

        return instance;
    }

    public InterstitialManager setup(Context context, PlacementGroup adsPlacementGroup) {
        // A null or disabled group leaves entries unchanged and still returns this for chaining.
        if (adsPlacementGroup != null && adsPlacementGroup.enabled) {
            Placement config;
            // Placements are looked up by the enum constant's name; a missing or inactive one adds
            // no adapter.
            if ((config = adsPlacementGroup.findItem(AdNetwork.ADMOB.name())) != null && config.active) {
                this.entries.add(new PriorityEntry(new AdMobInterstitial(), config));
            }

            if ((config = adsPlacementGroup.findItem(AdNetwork.FACEBOOK.name())) != null && config.active) {
                this.entries.add(new PriorityEntry(new FacebookInterstitial(), config));
            }

            // Sorting comes before init so that isAnyLoaded and showAd check the adapters in
            // order.
            Collections.sort(this.entries);
            Iterator<PriorityEntry> iterator = this.entries.iterator();

            while (iterator.hasNext()) {
                PriorityEntry entry = iterator.next();
                // Passing the manager itself as the listener routes every adapter event into the
                // callbacks below.
                entry.adapter.init(context, entry.config, this);
            }

            return this;
        } else {
            return this;
        }
    }

    /**
     * Returns true at the first loaded adapter in priority order, and false when the list is empty
     * or none is loaded.
     */
    public boolean isAnyLoaded() {
        Iterator<PriorityEntry> iterator = this.entries.iterator();

        PriorityEntry entry;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            entry = iterator.next();
        } while (!entry.adapter.isLoaded());

        return true;
    }

    public void load() {
        // Passing null replaces any PlacementListener from an earlier loadAds, so its events stop.
        loadAds(null);
    }

    public void loadAds(PlacementListener listener) {
        // Only the latest listener is kept, and events from every adapter go to it.
        this.listener = listener;
        Iterator<PriorityEntry> iterator = this.entries.iterator();

        while (iterator.hasNext()) {
            PriorityEntry entry = iterator.next();
            // Every adapter starts loading at once rather than falling back one after another.
            entry.adapter.load();
        }

    }

    public InterstitialManager setListener(InterstitialAdListener listener) {
        this.adListener = listener;
        return this;
    }

    /**
     * Shows only the first loaded adapter; with none loaded it returns silently. For example, with
     * AdMob at order 1 and Facebook at order 2 and only Facebook loaded, the loop skips AdMob and
     * shows Facebook.
     */
    public void showAd() {
        Iterator<PriorityEntry> iterator = this.entries.iterator();

        PriorityEntry entry;
        do {
            if (!iterator.hasNext()) {
                return;
            }

            entry = iterator.next();
        } while (!entry.adapter.isLoaded());

        entry.adapter.show();
    }

    public void onAdClosed(BaseInterstitialAd ad) {
        if (this.listener != null) {
            this.listener.onClose(ad);
        }
        if (this.adListener != null) {
            this.adListener.onAdClosed(ad);
        }

    }

    /**
     * Failures reach only the PlacementListener.
     */
    public void onAdFailedToLoad(BaseInterstitialAd ad) {
        if (this.listener != null) {
            this.listener.onFailure(ad);
        }

    }

    /**
     * AdMob tells of a click only by the user leaving the app.
     */
    public void onAdLeftApplication(BaseInterstitialAd ad) {
        onAdClicked(ad);
    }

    /**
     * Loads reach only the PlacementListener.
     */
    public void onAdLoaded(BaseInterstitialAd ad) {
        if (this.listener != null) {
            this.listener.onSuccess(ad);
        }

    }

    public void onAdOpened(BaseInterstitialAd ad) {
        if (this.listener != null) {
            this.listener.onShow(ad);
        }
        if (this.adListener != null) {
            this.adListener.onAdShown(ad);
        }

    }

    @Override
    public void onAdClicked(BaseInterstitialAd ad) {
        if (this.adListener != null) {
            this.adListener.onAdClicked(ad);
        }
    }


    /**
     * Pairs an adapter with its placement, whose order field sets its rank in entries.
     */
    private class PriorityEntry implements Comparable<PriorityEntry> {
        private BaseInterstitialAd adapter;
        private Placement config;

        private PriorityEntry(BaseInterstitialAd adapter, Placement config) {
            this.adapter = adapter;
            this.config = config;
        }

        /**
         * Collections.sort is stable, so entries with equal order keep insertion order, AdMob
         * before Facebook.
         */
        public int compareTo(PriorityEntry o) {
            return this.compareByPriority(o);
        }

        // lower order sorts first
        public int compareByPriority(PriorityEntry other) {
            // For example, orders 3 and 7 give 3 - 7 = -4, so the entry with order 3 comes first.
            return this.config.order - other.config.order;
        }
    }

    /**
     * The constant names are also the keys setup passes to findItem.
     */
    public enum AdNetwork {
        ADMOB,
        FACEBOOK
    }
}
