/*
 * Keeps native ads per key in two lists: a loaded area capped by the key's limit, and a backup
 * area for overflow. addAd puts each ad into one of them, depending on free room and on whether
 * its platform outranks the tail of the loaded list. It then sorts both lists by each ad's index
 * in priorityOrder, so index 0 is best and the tail is worst. takeAds first drops loaded Facebook
 * ads once the key's last Facebook save is 30 minutes old, then hands out the front of the loaded
 * list and refills it from the front of backup. Through the callback it also reports which
 * platforms are still worth loading. A key needs a positive limit from setCacheLimit before addAd
 * stores anything.
 */
package com.evsavel.adslibrary.cache;

import android.util.Log;

import com.evsavel.Callback;
import com.evsavel.adslibrary.AdPlatform;
import com.evsavel.adslibrary.nativead.NativeAdBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * cache manager for native ads
 */
public class NativeAdCache {

    /**
     * Per key, the ads takeAds hands out; sorted by priority after every addAd, and addAd only
     * appends while the list is below the key's limit.
     */
    private Map<String, List<NativeAdBase>> loadedAds = new HashMap<>();
    /**
     * Per key, ads that were displaced from or refused by the full loaded area; takeAds refills
     * the loaded area from its front.
     */
    private Map<String, List<NativeAdBase>> backupAds = new HashMap<>();
    /**
     * A key with no entry counts as limit 0, which makes addAd discard ads and filterPlatforms
     * return an empty list.
     */
    private Map<String, Integer> limits = new HashMap<>();
    /**
     * Lower index means higher priority; a platform absent from the list gets indexOf -1 and so
     * ranks ahead of every listed one.
     */
    private List<AdPlatform> priorityOrder = new ArrayList<>();
    /**
     * Per key, the time in milliseconds of the most recent Facebook ad passed to addAd;
     * removeExpiredFacebookAds reads it.
     */
    private Map<String, Long> facebookSaveTimes = new HashMap<>();

    /**
     * sets the maximum amount of ads cached for the key
     */
    public void setCacheLimit(String key, int limit) {
        // Only later addAd calls see the new value; ads already cached beyond a lowered limit are
        // left in place.
        limits.put(key, limit);
    }

    /**
     * Returns the live list, so changes made through it alter the sort order and filterPlatforms
     * results.
     */
    public List<AdPlatform> getPriorityOrder() {
        return priorityOrder;
    }

    /**
     * put an ad into cache area
     * this method checks if overflow occurs and applies recycle mechanism
     */
    public void addAd(NativeAdBase ad) {
        // This runs before the limit check, so a Facebook ad refreshes the key's timestamp even
        // when the limit is 0 and the ad is dropped.
        recordFacebookTime(ad);

        String key = ad.getKey();
        List<NativeAdBase> _loadedAds = loadedAds.get(key);
        List<NativeAdBase> _backupAds = backupAds.get(key);
        if (_loadedAds == null) {
            _loadedAds = new ArrayList<>();
            loadedAds.put(key, _loadedAds);
        }
        if (_backupAds == null) {
            _backupAds = new ArrayList<>();
            backupAds.put(key, _backupAds);
        }
        // With no limit or a limit of 0 the ad is not stored anywhere, although the two empty
        // lists are still created.
        int limit = (limits.get(key) == null) ? 0 : limits.get(key);
        if (limit > 0) {
            // Example: limit 3 with 2 loaded ads; the ad is appended and the sort below moves it
            // to its place.
            if (limit > _loadedAds.size()) {
                _loadedAds.add(ad);
            } else {
                // The full list is sorted, so its last ad has the lowest priority; a strictly
                // better ad swaps with it and an equal or worse one goes to backup. Example: order
                // [Facebook, MoPub], full list ending in a MoPub ad, new Facebook ad: 0 < 1, so
                // the MoPub ad moves to backup.
                if (isHigherPriority(key, ad.getNetwork(), false)) {
                    NativeAdBase toBeRemoved = _loadedAds.get(_loadedAds.size() - 1);
                    _backupAds.add(toBeRemoved);
                    _loadedAds.remove(toBeRemoved);
                    _loadedAds.add(ad);
                } else {
                    _backupAds.add(ad);
                }
            }
        }
        // Re-sorting after every insert keeps the tail as the lowest-priority ad, which
        // isHigherPriority relies on; Collections.sort is stable, so ads of one platform keep
        // arrival order.
        Collections.sort(_loadedAds, new Comparator<NativeAdBase>() {
            @Override
            public int compare(NativeAdBase o1, NativeAdBase o2) {
                return compareByPriority(o1, o2);
            }

            public int compareByPriority(NativeAdBase o1, NativeAdBase o2) {
                return priorityOrder.indexOf(o1.getNetwork()) - priorityOrder.indexOf(o2.getNetwork());
            }
        });
        Collections.sort(_backupAds, new Comparator<NativeAdBase>() {
            @Override
            public int compare(NativeAdBase o1, NativeAdBase o2) {
                return compareByPriority(o1, o2);
            }

            public int compareByPriority(NativeAdBase o1, NativeAdBase o2) {
                return priorityOrder.indexOf(o1.getNetwork()) - priorityOrder.indexOf(o2.getNetwork());
            }
        });
    }

    /**
     * judge if a certain platform ad has higher priority than the ad that has
     * lowest priority in adGroup whose key is the passed key as parameter
     */
    private boolean isHigherPriority(String key, AdPlatform network, boolean includingEquals) {
        // The loaded list must exist and be non-empty: addAd calls this only when a positive limit
        // is reached, and filterPlatforms only when currentSize > 0.
        List<NativeAdBase> nativeAdBases = loadedAds.get(key);
        NativeAdBase base = nativeAdBases.get(nativeAdBases.size() - 1);
        int priorityOfTail = priorityOrder.indexOf(base.getNetwork());
        int priorityOfNetwork = priorityOrder.indexOf(network);
        // includingEquals lets a platform tied with the tail qualify; filterPlatforms asks for
        // this only while the loaded area has room.
        if (includingEquals){
            return priorityOfNetwork <= priorityOfTail;
        }else
            return priorityOfNetwork < priorityOfTail;
    }

    /**
     * obtains certain amount of cached ads and refills the cache from the backup area
     *
     * @param demand : amount of ads required
     * @param key    : the key to obtain corresponding cached ads
     */
    public List<NativeAdBase> takeAds(int demand, String key, Callback<List<AdPlatform>> callback) {
        // Expiry runs first so that Facebook ads older than 30 minutes are not among those handed
        // out.
        removeExpiredFacebookAds(key);
        List<NativeAdBase> ret = new ArrayList<>();
        List<NativeAdBase> _loadedAds = loadedAds.get(key);
        List<NativeAdBase> _backupAds = backupAds.get(key);

        if (_loadedAds != null) {
            // A demand larger than the loaded count is capped; a demand of 0 returns an empty list
            // and moves nothing.
            int asked = Math.min(demand, _loadedAds.size());

            // subList is a view, so clearing it removes the handed-out ads from the loaded list
            // itself.
            List<NativeAdBase> toBeRemoved = _loadedAds.subList(0, asked);
            ret.addAll(toBeRemoved);
            toBeRemoved.clear();

            // Up to as many backup ads as were taken move, best first, to the end of the loaded
            // list. Example: demand 2, 3 loaded, 1 in backup: 2 are returned, the loaded list ends
            // with 2 ads, backup is empty.
            List<NativeAdBase> toBeMoveToLoadedArea = _backupAds.subList(0, Math.min(asked, _backupAds.size()));
            _loadedAds.addAll(_loadedAds.size(), toBeMoveToLoadedArea);
            toBeMoveToLoadedArea.clear();
        }
        // The callback runs even when the key has nothing loaded, and then receives every platform
        // of the priority order.
        callback.onResult(filterPlatforms(key, null));
        return ret;
    }

    /**
     * sets the ad platform priority order used to sort the cached ads
     */
    public void setPriorityOrder(List<AdPlatform> order) {
        // The list is kept by reference, so later changes the caller makes to it change sorting
        // and filtering.
        priorityOrder = order;
    }

    /**
     * provides the ad platform sequence filtered according to the cache state of the key
     */
    public List<AdPlatform> filterPlatforms(String key, List<AdPlatform> sequence) {
        // A null or empty sequence falls back to the whole priority order.
        if (sequence == null || sequence.isEmpty()) {
            sequence = getPriorityOrder();
        }
        List<AdPlatform> ret = new ArrayList<>();

        Integer limit = (limits.get(key) == null) ? 0 : limits.get(key);

        List<NativeAdBase> currentCached = loadedAds.get(key);
        int currentSize = (currentCached == null) ? 0 : currentCached.size();

        // With a limit of 0 no platform is returned, meaning nothing should be loaded for the key.
        if (limit > 0) {

            for (AdPlatform platform : sequence) {
                // With nothing cached every platform qualifies; a platform better than the tail
                // qualifies since it could displace it; a tie qualifies only while there is room.
                // Example: order [Facebook, MoPub, Appnext], limit 3, loaded [Facebook, MoPub]:
                // Facebook and MoPub qualify, Appnext does not.
                if (currentSize <= 0 || isHigherPriority(key, platform, false)) {
                    ret.add(platform);
                } else {
                    if (currentSize < limit && isHigherPriority(key, platform, true)) {
                        ret.add(platform);
                    }
                }
            }
        }
        return ret;
    }

    private void recordFacebookTime(NativeAdBase ad) {
        if (AdPlatform.Facebook.equals(ad.getNetwork())) {
            Log.e("NativeAdsLoader", "judge2SaveFbCacheTime = " + System.currentTimeMillis());
            facebookSaveTimes.put(ad.getKey(), System.currentTimeMillis());
        }
    }

    /**
     * Age is measured from the last Facebook ad added for the key, not per ad; below 30 minutes
     * nothing changes.
     */
    private void removeExpiredFacebookAds(String key) {
        Long savingTime = facebookSaveTimes.get(key);
        if (savingTime == null) {
            return;
        }
        if (System.currentTimeMillis() - savingTime < 30 * 60 * 1000) {
            return;
        }

        Log.e("NativeAdsLoader", "judge2RefreshFb time interval = " + (System.currentTimeMillis() - savingTime));

        // Only the loaded area is filtered; the backup area is left as it is.
        List<NativeAdBase> ads = loadedAds.get(key);
        if (ads == null) {
            return;
        }

        List<NativeAdBase> new_ads = new ArrayList<>();
        for (NativeAdBase ad : ads) {
            if (!AdPlatform.Facebook.equals(ad.getNetwork())) {
                new_ads.add(ad);
            }
        }
        // The replacement list keeps the remaining ads in their sorted order.
        loadedAds.put(key, new_ads);
    }

}
