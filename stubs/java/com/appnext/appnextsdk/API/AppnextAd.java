package com.appnext.appnextsdk.API;

/**
 * Stand-in for an Appnext ad.
 */
public class AppnextAd {
    private static final String IMAGE = "android.resource://gift.wallet/drawable/stand_in_ad_image";
    private final String title;

    AppnextAd(String title) {
        this.title = title;
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdDescription() {
        return "An ad from Appnext";
    }

    public String getImageURL() {
        return IMAGE;
    }

    public String getWideImageURL() {
        return IMAGE;
    }
}
