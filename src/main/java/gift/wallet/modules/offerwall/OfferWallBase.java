/*
 * Holds the listener set that the offer-wall subclasses loop over when they pass on SDK events;
 * addListener skips null and duplicates.
 */
package gift.wallet.modules.offerwall;

import android.support.v4.util.ArraySet;

import java.util.Set;

public class OfferWallBase {

    protected Set<OfferWallListener> listeners = new ArraySet<>();

    public void addListener(OfferWallListener l) {
        if(l != null) {
            listeners.add(l);
        }
    }
}
