package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the Audience Network AdChoices badge of a native ad.
 */
public class AdChoicesView extends TextView {

    /**
     * Ignores the ad and expandable; Audience Network's badge uses both.
     */
    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
        setText("AdChoices");
    }

    public AdChoicesView(Context context, NativeAd ad) {
        this(context, ad, false);
    }
}
