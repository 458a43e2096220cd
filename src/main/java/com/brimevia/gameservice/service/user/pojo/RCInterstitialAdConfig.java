/*
 * A master switch plus the list of interstitial ad entries, each one an RCAd.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class RCInterstitialAdConfig {
    @SerializedName("enable")
    public boolean enable;

    @SerializedName("rc_ad_list")
    public List<RCAd> rcAdList;
}
