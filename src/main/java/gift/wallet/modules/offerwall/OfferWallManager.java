/*
 * One shared instance creates the four offer walls for a single activity and shows a chosen wall
 * on request. initOfferWalls must run first; until then every show method returns false and does
 * nothing. Each show method adds the caller's listener, then either shows the wall and returns
 * true or, if the wall is not ready, shows a not-ready toast and returns false.
 */
package gift.wallet.modules.offerwall;

import android.app.Activity;

import gift.wallet.util.ToastUtils;

import gift.wallet.R;

public class OfferWallManager {
    /**
     * Created when the class loads, but the walls inside are not built until initOfferWalls runs.
     */
    private static OfferWallManager instance = new OfferWallManager();

    private OfferWallManager() {
    }

    public static OfferWallManager getInstance() {
        return instance;
    }

    private IronSourceOfferWall ironSourceWall = null;
    private TrialpayOfferWall trialpayWall = null;
    private FyberOfferWall fyberWall = null;
    private NativeXOfferWall nativeXWall = null;

    private Activity activity = null;

    public void initOfferWalls(Activity act) {
        // A null activity is ignored and keeps earlier state, while a repeat call replaces all
        // four walls, and each new wall runs its SDK setup again.
        if(act != null) {
            activity = act;
            ironSourceWall = new IronSourceOfferWall(activity);
            fyberWall = new FyberOfferWall(activity);
            trialpayWall = new TrialpayOfferWall(activity);
            nativeXWall = new NativeXOfferWall(activity);
        }
    }

    /**
     * supersonic
     */
    public boolean showIronSource(OfferWallListener l) {
        if (activity != null && ironSourceWall != null) {
            // The listener is added even when the wall is not ready, so it still hears later
            // availability callbacks.
            ironSourceWall.addListener(l);
            if (ironSourceWall.available) {
                ironSourceWall.showOfferwall();
                return true;
            } else {
                ToastUtils.showToast(activity, activity.getString(R.string.supersonic_is_not_ready));
            }
        }
        return false;
    }

    /**
     * trialpay
     */
    public boolean showTrialpay(OfferWallListener l) {
        if (activity != null && trialpayWall != null) {
            trialpayWall.addListener(l);
            if (trialpayWall.isAvailable()) {
                trialpayWall.show();
                return true;
            } else {
                ToastUtils.showToast(activity, activity.getString(R.string.trialpay_is_not_ready));
            }
        }
        return false;
    }

    /**
     * fyber
     */
    public boolean showFyber(OfferWallListener l) {
        if (activity != null && fyberWall != null) {
            fyberWall.addListener(l);
            if (fyberWall.hasOffers()) {
                fyberWall.showOffers();
                return true;
            } else {
                ToastUtils.showToast(activity, activity.getString(R.string.special_is_not_ready));
            }
        }
        return false;
    }

    /**
     * nativeX
     */
    public boolean showNativeX(OfferWallListener l) {
        if (activity != null && nativeXWall != null) {
            nativeXWall.addListener(l);
            if (nativeXWall.isReady()) {
                // Here true means the fetch has started, not that an ad is on screen; the ad
                // appears only if the fetch succeeds.
                nativeXWall.fetchAd();
                return true;
            } else {
                ToastUtils.showToast(activity, activity.getString(R.string.nativex_is_not_ready));
            }
        }
        return false;
    }
}
