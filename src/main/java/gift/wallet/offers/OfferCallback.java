/*
 * Callback that receives a GameOffer together with a PullGameWallResponse in one call.
 */
package gift.wallet.offers;

import gift.wallet.modules.ifunapi.entity.game.GameOffer;
import gift.wallet.modules.ifunapi.response.PullGameWallResponse;

public interface OfferCallback {
    void onOfferResult(GameOffer offer, PullGameWallResponse response);
}
