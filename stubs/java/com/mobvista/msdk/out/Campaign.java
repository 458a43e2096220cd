package com.mobvista.msdk.out;

/**
 * Stand-in for a Mobvista campaign: an app ad of Mobvista's own (type 1).
 */
public class Campaign {
    private static final String IMAGE = "android.resource://gift.wallet/drawable/stand_in_ad_image";
    private final String appName;

    Campaign(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Fixed for every campaign here, whereas Mobvista's text comes from its server.
     */
    public String getAppDesc() {
        return "An ad from Mobvista";
    }

    public String getIconUrl() {
        return IMAGE;
    }

    public String getImageUrl() {
        return IMAGE;
    }

    public String getAdCall() {
        return "Install";
    }

    public int getType() {
        return 1;
    }

    public Object getNativead() {
        return null;
    }
}
