/*
 * Opens a NativeX session when it is built and shows the Store_Open placement once fetchAd has
 * fetched an ad. sessionCreated becomes true only after the session callback reports success, and
 * isReady returns it, so callers wait for that before calling fetchAd. The ad-event listener maps
 * SDK events to listener calls: ERROR to failed, NO_AD to unavailable, DISPLAYED to opened and
 * DISMISSED to closed.
 */
package gift.wallet.modules.offerwall;

import android.app.Activity;

import org.tinylog.Logger;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

public class NativeXOfferWall extends OfferWallBase {

    private Activity activity = null;

    /**
     * Never reset; a failed session leaves it false for good, since this class has no retry.
     */
    private boolean sessionCreated = false;

    private SessionListener sessionListener;
    private OnAdEventV2 adEventListener;

    public NativeXOfferWall(Activity activity) {
        this.activity = activity;

        sessionListener = new SessionListener() {
            @Override
            public void createSessionCompleted(boolean success, boolean isNewUser, String sessionID) {
                if (success) {
                    Logger.tag("NativeX").debug("NativeX session completed.");
                    sessionCreated = true;
                } else {
                    Logger.tag("NativeX").debug("NativeX session ERROR.");
                }
            }
        };

        adEventListener = new OnAdEventV2() {
            @Override
            public void onEvent(AdEvent adEvent, AdInfo adInfo, String s) {

                Logger.tag("NativeX")
                        .debug("Event: " + adInfo.getPlacement() + " Message: " + s);

                switch (adEvent) {
                    // Fetching and showing are one step for callers, and the ad is shown on the
                    // activity kept at construction.
                    case FETCHED:// If there's an ad ready for this placement, show the ad immediately.
                        MonetizationManager.showReadyAd(NativeXOfferWall.this.activity, NativeXAdPlacement.Store_Open, null);
                        break;
                    case ERROR:
                        for (OfferWallListener listener : listeners) {
                            if (listener != null) {
                                listener.onOfferWallFailed();
                            }
                        }
                        break;
                    case NO_AD:// If there's no ad available, notify the listeners.
                        for (OfferWallListener listener : listeners) {
                            if (listener != null) {
                                listener.onOfferWallUnavailable();
                            }
                        }
                        break;
                    case DISPLAYED:
                        // NativeXOfferWall.this.listeners is the same set that the other cases
                        // iterate.
                        for (OfferWallListener listener : NativeXOfferWall.this.listeners) {
                            if (listener != null) {
                                listener.onOfferWallOpened();
                            }
                        }
                        break;
                    case DISMISSED:
                        for (OfferWallListener listener : NativeXOfferWall.this.listeners) {
                            if (listener != null) {
                                listener.onOfferWallClosed();
                            }
                        }
                        break;
                    // Other events are only logged by the statement above the switch.
                    default:
                        break;
                }
            }
        };
        // The session gets the application context while fetch and show use the activity, and the
        // session ID comes from buildRequestId.
        MonetizationManager.createSession(this.activity.getApplicationContext(),
                "YOUR_NATIVEX_APP_ID", OfferIdGenerator.buildRequestId(), sessionListener);
    }

    public void fetchAd() {
        // Only starts the fetch; listeners hear the outcome later through adEventListener.
        MonetizationManager.fetchAd(activity, NativeXAdPlacement.Store_Open, adEventListener);
    }

    public boolean isReady() {
        return sessionCreated;
    }
}
