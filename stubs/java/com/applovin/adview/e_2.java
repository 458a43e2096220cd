// Stand-in for the AppLovin interstitial dialog: shows the loaded ad, or reports a no-fill (204).
package com.applovin.adview;

import com.applovin.d.a_2;
import com.applovin.d.b_2;
import com.applovin.d.c_2;
import com.applovin.d.d_2;
import com.applovin.d.j;
import com.applovin.d.q;

public class e_2 {
    private d_2 loadListener;
    private c_2 displayListener;

    public void a(d_2 listener) {
        loadListener = listener;
    }

    public void a(c_2 listener) {
        displayListener = listener;
    }

    public void a(b_2 listener) {
    }

    public void a(j listener) {
    }

    /** Shows the ad: the display listener hears it shown. */
    public void a() {
        a_2 ad = q.takeLoadedAd();
        if (ad == null) {
            if (loadListener != null) {
                loadListener.a(204);
            }
        } else if (displayListener != null) {
            displayListener.b(ad);
        }
    }
}
