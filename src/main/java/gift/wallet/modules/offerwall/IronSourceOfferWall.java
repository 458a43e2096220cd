/*
 * Sets up IronSource for the offerwall unit under the stored user ID and registers itself as the
 * offerwall listener. It then passes IronSource callbacks on to every non-null OfferWallListener
 * in the set. The public available field holds the result of the last availability callback and
 * gates showOfferwall. OfferWallManager also reads that field directly before it shows the wall.
 */
package gift.wallet.modules.offerwall;

import android.app.Activity;

import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

import com.evsavel.giftcommon.analytics.Analytics;

import gift.wallet.modules.preferences.UserDataStore;

public class IronSourceOfferWall extends OfferWallBase implements OfferwallListener {

    private Activity activity = null;

    /**
     * Starts false and is reset by init, and only onOfferwallAvailable can set it to true.
     */
    public boolean available = false;

    public IronSourceOfferWall(Activity activity) {
        this.activity = activity;
        init();
    }

    public void init() {
        available = false;

        // The log listener throws away every SDK log line.
        IronSource.setLogListener(new LogListener() {
            @Override
            public void onLog(IronSourceLogger.IronSourceTag ironSourceTag, String s, int i) {
            }
        });
        IronSource.setUserId(UserDataStore.getInstance().getUserId());
        IronSource.init(activity, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.OFFERWALL);
        SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
        IntegrationHelper.validateIntegration(activity);

        setListener();
    }

    public void setListener() {
        IronSource.setOfferwallListener(this);
    }

    public void showOfferwall() {
        // When the wall is not available nothing happens, and the analytics event is not logged.
        if(available) {
            Analytics.logEvent("appwall", "show", "ironsource");
            IronSource.showOfferwall();
        }
    }

    @Override
    public void onOfferwallAvailable(boolean isAvailable) {
        // Each non-null listener gets exactly one call, available or unavailable, based on the new
        // value.
        available = isAvailable;

        for (OfferWallListener listener : listeners) {
            if (listener != null && available) {
                listener.onOfferWallAvailable();
            } else if (listener != null && !available) {
                listener.onOfferWallUnavailable();
            }
        }
    }

    @Override
    public void onOfferwallOpened() {
        for (OfferWallListener listener : listeners) {
            if (listener != null) {
                listener.onOfferWallOpened();
            }
        }
    }

    @Override
    public boolean onOfferwallAdCredited(int i, int i1, boolean b) {
        // Asks for the credit totals, but the result is not handled here, and
        // onGetOfferwallCreditsFailed is empty, so a failed query goes unreported.
        IronSource.getOfferwallCredits();

        return false;
    }

    @Override
    public void onGetOfferwallCreditsFailed(IronSourceError ironSourceError) {
    }

    @Override
    public void onOfferwallShowFailed(IronSourceError ironSourceError) {
        // A show failure reaches listeners as onOfferWallFailed and leaves available unchanged.
        for (OfferWallListener listener : listeners) {
            if (listener != null) {
                listener.onOfferWallFailed();
            }
        }
    }

    @Override
    public void onOfferwallClosed() {
        for (OfferWallListener listener : listeners) {
            if (listener != null) {
                listener.onOfferWallClosed();
            }
        }
    }
}
