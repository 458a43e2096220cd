// Stand-in for the IronSource SDK: its offer wall is available, unless a test empties it, and shows
// the stand-in wall screen.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

import standin.OfferWallActivity;

public class IronSource {
    public enum AD_UNIT {
        OFFERWALL
    }

    private static OfferwallListener offerwallListener;
    private static Activity activity;
    private static boolean available;

    public static void setLogListener(LogListener listener) {
    }

    public static void setUserId(String userId) {
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        IronSource.activity = activity;
    }

    public static void setOfferwallListener(final OfferwallListener listener) {
        offerwallListener = listener;
        // Availability is fixed here when the listener is set, whereas IronSource updates it as
        // its wall loads.
        available = OfferWallActivity.hasOffers("Supersonic");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onOfferwallAvailable(available);
            }
        });
    }

    public static void showOfferwall() {
        if (available) {
            OfferWallActivity.open(activity, "Supersonic");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    offerwallListener.onOfferwallOpened();
                }
            });
        } else if (offerwallListener != null) {
            offerwallListener.onOfferwallShowFailed(new IronSourceError("Offerwall not available"));
        }
    }

    /**
     * Does nothing here, so credit callbacks never come, whereas IronSource fetches the credits
     * and reports them.
     */
    public static void getOfferwallCredits() {
    }
}
