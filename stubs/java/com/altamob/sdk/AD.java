package com.altamob.sdk;

/**
 * Stand-in for an Altamob ad.
 */
public class AD {
    private static final String IMAGE = "android.resource://gift.wallet/drawable/stand_in_ad_image";
    private final String title;

    AD(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return "An ad from Altamob";
    }

    public String getIcon_url() {
        return IMAGE;
    }

    public String getCover_url() {
        return IMAGE;
    }
}
