/*
 * Turns a map of per-platform ad configs into NativeAdsManager setup. Entries are ordered by
 * priority, and disabled or unsupported platforms are dropped. Each remaining platform yields one
 * AdPlacement per placement key and a PlatformConfig entry. The manager then receives init, the
 * platform list and the placements in that order, and only afterwards are first loads requested
 * for two fixed placement keys.
 */
package com.evsavel.adslibrary.init;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsavel.adslibrary.AdPlacement;
import com.evsavel.adslibrary.AdPlatform;
import com.evsavel.adslibrary.NativeAdsManager;
import com.evsavel.PlatformConfig;
import com.brimevia.gameservice.util.StringUtils;
import com.brimevia.gameservice.service.user.pojo.AdPlatformConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdInitializer {

    public static void init(Context context, Map<String, AdPlatformConfig> configs) {
        List<Map.Entry<String, AdPlatformConfig>> entries = new ArrayList<>(configs.entrySet());
        // Ascending priority: with priorities 3 and 1, the priority-1 platform comes first in the
        // platform list and its placements are added first.
        Collections.sort(entries, new Comparator<Map.Entry<String, AdPlatformConfig>>() {
            @Override
            public int compare(Map.Entry<String, AdPlatformConfig> left, Map.Entry<String, AdPlatformConfig> right) {
                return left.getValue().priority - right.getValue().priority;
            }
        });

        NativeAdsManager mgr = NativeAdsManager.getInstance();

        Map<AdPlatform, PlatformConfig> platformConfig = new HashMap<>();
        List<AdPlatform> platforms = new ArrayList<>();
        List<AdPlacement> placements = new ArrayList<>();
        for (Map.Entry<String, AdPlatformConfig> item : entries) {
            AdPlatformConfig platformConfigItem = item.getValue();
            String platformCode = item.getKey();
            // Both the enable flag and manager support are required before the code is turned into
            // an AdPlatform.
            if (!platformConfigItem.enable || !NativeAdsManager.getInstance().isSupportedPlatform(platformCode)) {
                continue;
            }

            AdPlatform platform = AdPlatform.fromCode(platformCode);
            if (platform == null) {
                continue;
            }

            // -1 is the unlimited marker that AdCache.canLoad looks for. A value of "5" gives 5,
            // while a missing or non-numeric value keeps -1.
            int limit = -1;
            if (platformConfigItem.platformBundle != null && platformConfigItem.platformBundle.get("max_impression_count") != null) {
                limit = StringUtils.parseIntOrDefault(
                        platformConfigItem.platformBundle.get("max_impression_count"), -1
                );
            }

            Map<String, List<String>> placementMap = platformConfigItem.placementMap;

            // One placement per key, and every key of this platform carries the same limit.
            for (Map.Entry<String, List<String>> placementItem : placementMap.entrySet()) {
                AdPlacement placement = new AdPlacement();
                placement.setPlatform(platform);
                placement.setKey(placementItem.getKey());
                placement.setIds(placementItem.getValue());
                placement.setLimit(limit);
                placements.add(placement);
            }

            // Only this platform gets a real PlatformConfig, built from its app id (empty string
            // when absent) and a JSON list of all its placement ids. Other platforms are mapped to
            // null, so they still appear as keys.
            if (platform == AdPlatform.DuApp) {
                String nativeJson = buildNativeJson(placementMap.values());
                boolean appIdUnavailable = platformConfigItem.platformBundle == null || platformConfigItem.platformBundle.get("app_id") == null;
                String appId = appIdUnavailable ? "" : platformConfigItem.platformBundle.get("app_id");
                PlatformConfig config = new PlatformConfig(appId, nativeJson);
                platformConfig.put(platform, config);
            } else {
                platformConfig.put(platform, null);
            }

            platforms.add(platform);
        }

        // The application context is passed, not the caller's context.
        mgr.init(context.getApplicationContext(), platformConfig);
        mgr.setPlatforms(platforms);
        mgr.setPlacements(placements);

        // Walks the original unsorted map, including entries skipped above, and calls requestAds
        // once for every "chest" or "marquee" key it meets, so a key listed under two platforms is
        // requested twice.
        for(AdPlatformConfig platformConfigItem : configs.values()) {
            Map<String, List<String>> placementMap = platformConfigItem.placementMap;
            for(String placementKey : placementMap.keySet()) {
                if("chest".equals(placementKey) || "marquee".equals(placementKey)) {
                    mgr.requestAds(placementKey, 1);
                }
            }
        }
    }

    /**
     * Flattens the id lists of all keys and keeps duplicates: ids ["a","b"] give
     * {"native":[{"pid":"a"},{"pid":"b"}]}.
     */
    private static String buildNativeJson(Collection<List<String>> values) {
        JsonObject root = new JsonObject();
        JsonArray nativeArray = new JsonArray();
        for (List<String> ids : values) {
            for (String id : ids) {
                JsonObject item = new JsonObject();
                item.addProperty("pid", id);
                nativeArray.add(item);
            }
        }
        root.add("native", nativeArray);
        return root.toString();
    }

}
