/*
 * Base listener for one video ad being opened, closed, failing or clicked; subclasses override
 * only the events they use.
 */
package gift.wallet.modules.video;

/**
 * Hears one video ad being shown; each event does nothing unless overridden.
 */
public class NoOpVideoAdListener {

    public void onAdOpened(VideoAd ad) {
    }

    public void onAdClosed(VideoAd ad) {
    }

    public void onAdFailed(VideoAd ad) {
    }

    public void onAdClicked(VideoAd ad) {
    }
}
