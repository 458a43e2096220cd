/*
 * Sets up Fyber and requests an offer wall as soon as it is built, keeping the returned Intent
 * until showOffers launches it. That Intent also serves as the availability flag: the success
 * callback sets it and notifies listeners, the failure callback notifies them and clears it, and
 * hasOffers and showOffers both read it. A listener added after the callback has fired does not
 * get that notification.
 */
package gift.wallet.modules.offerwall;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.fyber.a_2;
import com.fyber.h.b_2;
import com.fyber.h.c_2;
import com.fyber.h.d_2;
import com.brimevia.gameservice.util.NetworkUtils;

import gift.wallet.R;

import java.util.HashMap;
import java.util.Map;

public class FyberOfferWall extends OfferWallBase {

    private Activity activity = null;

    private Intent offerIntent = null;

    private c_2 offerListener;

    public FyberOfferWall(Activity activity) {
        this.activity = activity;
        offerIntent = null;
        requestOffers();
    }

    private void requestOffers() {
        Map<String ,String> map = new HashMap<>();
        // pub3 joins "Android" and the app name with no separator.
        map.put("pub1", NetworkUtils.getAndroidId());
        map.put("pub2", com.evsavel.giftcommon.client.ClientInfo.getInstance().getClientId());
        map.put("pub3",
                "Android"
                        + activity.getResources().getString(R.string.app_name));

        // This chain passes the app ID, the tag from buildUserTag, the token and the pub map, and
        // it runs before the request at the end of this method.
        a_2
                .a("YOUR_FYBER_APP_ID", activity)
                .a(OfferIdGenerator.buildUserTag())
                .b("YOUR_FYBER_SECURITY_TOKEN")
                .a(map)
                .b();

        offerListener = new c_2() {

            @Override
            public void a(Intent intent) {
                offerIntent = intent;
                Log.d("FyberOfferWall", "Offers are available");
                for (OfferWallListener listener : listeners) {
                    if (listener != null) {
                        listener.onOfferWallAvailable();
                    }
                }
            }

            @Override
            public void a(d_2 fyberException) {
                for (OfferWallListener listener : listeners) {
                    if (listener != null) {
                        listener.onOfferWallFailed();
                    }
                }
                // The intent is cleared after listeners hear of the failure, so hasOffers returns
                // false from then on.
                offerIntent = null;
                Log.d("FyberOfferWall", "Something went wrong with the request: "
                        + fyberException.a());
            }
        };

        b_2
                .a(offerListener).a(activity);
    }

    public void showOffers() {
        if (activity != null && offerIntent != null) {
            activity.startActivity(offerIntent);
        }
    }

    public boolean hasOffers() {
        return offerIntent != null;
    }
}
