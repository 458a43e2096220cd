/*
 * Gson mapping of one native ad platform's settings: its priority, an on switch, bundle values,
 * and a map from each placement key to a list of strings.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import java.util.Map;

public class AdPlatformConfig {
    @SerializedName("priority")
    public int priority;

    @SerializedName("enable")
    public boolean enable;

    @SerializedName("platform_bundle")
    public Map<String, String> platformBundle;

    @SerializedName("placement_map")
    public Map<String, List<String>> placementMap;
}
