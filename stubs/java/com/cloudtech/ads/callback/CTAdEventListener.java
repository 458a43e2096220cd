package com.cloudtech.ads.callback;

import com.cloudtech.ads.core.CTNative;

/**
 * Stand-in for the CloudTech ad event listener.
 */
public interface CTAdEventListener {
    void onAdviewGotAdSucceed(CTNative ad);

    void onAdviewGotAdFail(CTNative ad);

    void onAdviewClicked(CTNative ad);
}
