/*
 * Wraps one interstitial adapter from the ads library; the package-private field and constructor
 * keep creation and access inside this package.
 */
package gift.wallet.modules.video;

import com.evsavel.adslibrary.interstitial.BaseInterstitialAd;

/**
 * One network's full-screen video ad, through the ads library's adapter for that network.
 */
public class VideoAd {
    final BaseInterstitialAd adapter;

    VideoAd(BaseInterstitialAd adapter) {
        this.adapter = adapter;
    }

    /**
     * Returns the adapter's network enum name in lower case, so a constant named FOO gives foo.
     */
    public String getNetwork() {
        return adapter.getNetwork().name().toLowerCase();
    }
}
