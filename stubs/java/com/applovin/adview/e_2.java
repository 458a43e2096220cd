// Stand-in for the AppLovin interstitial dialog: with no ad, showing reports a no-fill (204).
package com.applovin.adview;

import com.applovin.d.b_2;
import com.applovin.d.c_2;
import com.applovin.d.d_2;
import com.applovin.d.j;

public class e_2 {
    private d_2 loadListener;

    public void a(d_2 listener) {
        loadListener = listener;
    }

    public void a(c_2 listener) {
    }

    public void a(b_2 listener) {
    }

    public void a(j listener) {
    }

    public void a() {
        if (loadListener != null) {
            loadListener.a(204);
        }
    }
}
