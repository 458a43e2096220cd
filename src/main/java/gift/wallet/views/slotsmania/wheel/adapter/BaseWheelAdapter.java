/*
 * Abstract source that a WheelView asks for its item count and, on every frame, for an item's
 * view, with the option of reusing that slot's previous view.
 */
package gift.wallet.views.slotsmania.wheel.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the items of a WheelView.
 */
public abstract class BaseWheelAdapter {

    public abstract int getItemsCount();

    /**
     * @param cachedView the view last built for this slot of the wheel, or null
     */
    public abstract View getItemView(int index, View cachedView, ViewGroup parent);
}
