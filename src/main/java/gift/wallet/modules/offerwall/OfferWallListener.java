/*
 * Six no-argument callbacks for an offer wall being opened, closed, available, unavailable,
 * failing and rewarding; implementers must handle all of them.
 */
package gift.wallet.modules.offerwall;

/**
 * What an offer wall tells the screens that opened it.
 */
public interface OfferWallListener {
    void onOfferWallOpened();

    void onOfferWallClosed();

    void onOfferWallAvailable();

    void onOfferWallUnavailable();

    void onOfferWallFailed();

    void onOfferWallRewarded();
}
