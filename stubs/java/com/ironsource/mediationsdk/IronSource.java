// Stand-in for the IronSource SDK: its offer wall is reported unavailable.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

public class IronSource {
    public enum AD_UNIT {
        OFFERWALL
    }

    private static OfferwallListener offerwallListener;

    public static void setLogListener(LogListener listener) {
    }

    public static void setUserId(String userId) {
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static void setOfferwallListener(final OfferwallListener listener) {
        offerwallListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onOfferwallAvailable(false);
            }
        });
    }

    public static void showOfferwall() {
        if (offerwallListener != null) {
            offerwallListener.onOfferwallShowFailed(new IronSourceError("Offerwall not available"));
        }
    }

    public static void getOfferwallCredits() {
    }
}
