/*
 * Holds per-platform placement ids, impression counts and limits for the ad loaders. addPlacements
 * fills the key-to-ids map. getPlacementIds hands out ids only while the platform is under its
 * limit, and it records which keys asked for each id, so dequeue can later map a returned id back
 * to one key. addImpression raises the count that canLoad checks. No method is synchronized.
 */
package com.evsavel.adslibrary.loader;

import android.util.Log;

import com.evsavel.adslibrary.AdPlacement;
import com.evsavel.adslibrary.AdPlatform;
import com.evsavel.adslibrary.NativeAdsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 广告相关的缓存，用于处理与广告获取、展示上限逻辑相关
 */
public class AdCache {

    /**
     * 广告平台配置缓存
     */
    public Map<AdPlatform, Map<String, List<String>>> placementIds = new HashMap<>();
    /**
     * Placement被已经请求上的Ids
     */
    private Map<AdPlatform, Map<String, Set<String>>> usedIds = new HashMap<>();
    /**
     * 平台展示次数
     */
    private Map<AdPlatform, Integer> shownCounts = new HashMap<>();
    /**
     * 平台最大展示上限
     */
    private Map<AdPlatform, Integer> limits = new HashMap<>();
    /**
     * 被阻断掉的PlacementKey
     */
    private Set<String> blockedPlacements = new HashSet<>();

    /**
     * 批量添加位置
     */
    public void addPlacements(List<AdPlacement> items){
        // A later placement with the same platform and key replaces the earlier id list.
        for (AdPlacement placement : items) {
            AdPlatform platform = placement.getPlatform();
            Map<String, List<String>> placementDic = placementIds.get(platform);
            if (placementDic == null) {
                placementDic = new HashMap<>();
                placementIds.put(platform, placementDic);
            }
            placementDic.put(placement.getKey(), placement.getIds());

            // 配置加载的过程中，不会将limits再一次进行构建
            Integer oldLimit = limits.get(platform);
            // The first limit seen for a platform wins, and later calls never change it.
            if (oldLimit == null) {
                limits.put(platform, placement.getLimit());
            }
        }
    }

    /**
     * 获取某个placement的所有ids
     */
    public List<String> getPlacementIds(String placement, AdPlatform platform) {
        // Returns null both when the platform has reached its limit and when the key is unknown,
        // and callers cannot tell these cases apart.
        if (!canLoad(platform)) {
            return null;
        }

        List<String> ids = placementIds.get(platform).get(placement);
        // Only a successful lookup is recorded as used.
        if (ids != null) {
            markUsed(placement, platform, ids);
        }
        return ids;
    }

    /**
     * 标识placement和platform已经被使用
     */
    private void markUsed(String placement, AdPlatform platform, List<String> ids) {
        // Builds a reverse index from id to a set of keys. If ids [a,b] are handed out for key
        // "k", both a and b gain "k"; the set keeps a repeated key from being stored twice.
        Map<String, Set<String>> placementsById = usedIds.get(platform);
        if (placementsById == null) {
            placementsById = new HashMap<String, Set<String>>();
            usedIds.put(platform, placementsById);
        }

        for (String id : ids) {
            Set<String> placementsOfId = placementsById.get(id);
            if (placementsOfId == null) {
                placementsOfId = new HashSet<String>();
                placementsById.put(id, placementsOfId);
            }

            placementsOfId.add(placement);
        }
    }

    /**
     * 出列某个id，获得对应的placement key
     */
    public String dequeue(String placementId, final AdPlatform platform) {
        // Entries are never removed here, so an id keeps mapping to the same keys after dequeue.
        Set<String> placements = usedIds.get(platform).get(placementId);
        if (placements == null) {
            // 不应该走到这一步
            Log.e(NativeAdsManager.TAG, "When dequeue ,the placement id not equals to the enqueue.");
            return "";
        }
        List<String> orderedPlacements = new ArrayList<>();
        orderedPlacements.addAll(placements);
        final Map<String, List<String>> placementIdsByKey = placementIds.get(platform);
        // When several keys share the id, the key that lists it earliest wins. For id x with
        // k1=[y,x] and k2=[x], the indexes are 1 and 0, so k2 is returned.
        Collections.sort(orderedPlacements, new Comparator<String>() {
            @Override
            public int compare(String lh, String rh) {
                List<String> lhPlacementIds = placementIdsByKey.get(lh);
                List<String> rhPlacementIds = placementIdsByKey.get(rh);
                return lhPlacementIds.indexOf(placementId) - rhPlacementIds.indexOf(placementId);
            }
        });
        return orderedPlacements.get(0);
    }

    /**
     * 记录平台的一次展示
     */
    public void addImpression(AdPlatform platform) {
        // Counts impressions per platform starting from 1, and this class never resets them.
        Integer shownCtn = shownCounts.get(platform);
        shownCounts.put(platform, shownCtn == null ? 1 : shownCtn + 1);
    }

    private boolean canLoad(AdPlatform platform) {
        Integer maxCount = limits.get(platform);
        int limit = maxCount == null ? -1 : maxCount;

        Integer shownCtn = shownCounts.get(platform);
        int count = shownCtn == null ? 0 : shownCtn;

        // A limit of -1, or no recorded limit, means unlimited. With limit 3, loading stops once
        // the count reaches 3, and a limit of 0 blocks every load.
        return limit == -1 || count < limit;
    }

    /**
     * 标记某个placement被阻断
     */
    public void blockPlacement(String key) {
        // Blocked keys are only stored and queried; nothing else in this class reads the set.
        blockedPlacements.add(key);
    }

    public boolean isBlocked(String placement) {
        return blockedPlacements.contains(placement);
    }
}
