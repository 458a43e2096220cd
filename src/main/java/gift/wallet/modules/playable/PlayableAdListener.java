/*
 * Callbacks through which an ad network reports its load outcome and display state to its owner.
 */
package gift.wallet.modules.playable;

public interface PlayableAdListener {
    void onAdReady();

    void onAdFailed();

    void onAdShown();

    void onAdHidden();
}
