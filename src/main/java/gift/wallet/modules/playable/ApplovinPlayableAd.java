/*
 * Connects the AppLovin library to PlayableAdBase. onAttach fills sdk from the application
 * context. load requests an ad and turns the outcome into onAdReady or onAdFailed on the shared
 * listener. show builds adView on the attached activity, forwards the shown and hidden events,
 * logs clicks and video start and end, and then displays the ad. attach must come first: without
 * it, sdk and activityRef stay null, so load and show do nothing.
 */
package gift.wallet.modules.playable;

import com.applovin.d.a_2;
import com.applovin.d.b_2;
import com.applovin.d.c_2;
import com.applovin.d.d_2;
import com.applovin.d.g_2;
import com.applovin.d.j;
import com.applovin.d.q;
import org.tinylog.Logger;

public class ApplovinPlayableAd extends PlayableAdBase {

    private final String adTag = "Applovin playableAd";
    private q sdk = null;
    private com.applovin.adview.e_2 adView = null;

    @Override
    public void onAttach() {
        if (appContext != null) {
            sdk = q.c(appContext.getApplicationContext());
        }
    }

    @Override
    public void load() {
        if (sdk != null) {
            // Each outcome reaches the listener first and is then logged. PlayableAdManager uses
            // these callbacks to move its scheduler between states.
            sdk.e().a(g_2.c, new d_2() {
                @Override
                public void a(a_2 ad) {
                    if (listener != null) {
                        listener.onAdReady();
                    }
                }

                @Override
                public void a(int errorCode) {
                    if (listener != null) {
                        listener.onAdFailed();
                    }
                    // Code 204 is logged as no-fill; any other code is logged with its number.
                    if (errorCode == 204) {
                        Logger.tag(adTag).debug("No-fill: No ads are currently available for this device/country");
                    } else {
                        Logger.tag(adTag).debug("Interstitial failed to load with error code " + errorCode);
                    }
                }
            });
        }
    }

    @Override
    public boolean isReady() {
        if (activityRef != null && activityRef.get() != null) {
            // The answer depends only on the activity still being alive and on d_2.a for it, not
            // on whether load has reported success.
            return com.applovin.adview.d_2.a(activityRef.get());
        } else {
            return false;
        }
    }

    @Override
    protected void show() {
        if (sdk != null && isReady()) {
            // Each show builds a new adView and replaces the previous one in the field.
            adView = com.applovin.adview.d_2.a(sdk, activityRef.get());

            // This forwarding works as in load, so a failure reported here also reaches
            // PlayableAdManager.onAdFailed, which moves on to the next network.
            adView.a(new d_2() {
                @Override
                public void a(a_2 ad) {
                    if (listener != null) {
                        listener.onAdReady();
                    }
                }

                @Override
                public void a(int errorCode) {
                    if (listener != null) {
                        listener.onAdFailed();
                    }
                    if (errorCode == 204) {
                        Logger.tag(adTag).debug("No-fill: No ads are currently available for this device/country");
                    } else {
                        Logger.tag(adTag).debug("Interstitial failed to load with error code " + errorCode);
                    }
                }
            });

            // Shown and hidden events go to the listener; PlayableAdManager leaves both empty.
            adView.a(new c_2() {
                @Override
                public void b(a_2 a_) {
                    if (listener != null) {
                        listener.onAdShown();
                    }
                    Logger.tag(adTag).debug("Interstitial Displayed");
                }

                @Override
                public void a_(a_2 a_) {
                    if (listener != null) {
                        listener.onAdHidden();
                    }
                    Logger.tag(adTag).debug("Interstitial Hidden");
                }
            });

            // Clicks and video start and end are only logged.
            adView.a(new b_2() {
                @Override
                public void a(a_2 a_) {
                    Logger.tag(adTag).debug("Interstitial Clicked");
                }
            });

            adView.a(new j() {
                @Override
                public void b_(a_2 a_) {
                    Logger.tag(adTag).debug("Video Started");
                }

                @Override
                public void a(a_2 a_, double percentViewed, boolean fullyWatched) {
                    Logger.tag(adTag).debug("Video Ended");
                }
            });

            // Runs last, after every callback is registered.
            adView.a();
        }
    }
}
