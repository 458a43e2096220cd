/*
 * Callback receiving the wheel together with its previous and new centre item indexes.
 */
package gift.wallet.views.slotsmania.wheel;

/**
 * Told each time the item at the centre of a wheel changes.
 */
public interface WheelChangeListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
