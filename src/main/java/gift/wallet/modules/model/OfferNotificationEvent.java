/*
 * An event object carrying one push offers notification, in a public field that can be reassigned
 * after construction.
 */
package gift.wallet.modules.model;

import gift.wallet.modules.push.payload.OffersNotification;

/**
 * Wraps one OffersNotification, stored as given in public field notification.
 */
public class OfferNotificationEvent {
    public OffersNotification notification;

    public OfferNotificationEvent(OffersNotification offersNotification) {
        notification = offersNotification;
    }
}
