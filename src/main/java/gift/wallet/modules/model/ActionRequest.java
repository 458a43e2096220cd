package gift.wallet.modules.model;

import gift.wallet.modules.push.payload.OffersNotification;

/**
 * Wraps one OffersNotification, stored as given in public field handler.
 */
public class ActionRequest {
    public OffersNotification handler;

    public ActionRequest(OffersNotification offersNotification) {
        handler = offersNotification;
    }
}
