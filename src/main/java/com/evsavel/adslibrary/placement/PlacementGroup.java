/*
 * Groups placement entries under one enabled flag.
 */
package com.evsavel.adslibrary.placement;

import java.util.List;

public class PlacementGroup {

    public boolean enabled;
    public List<Placement> items;

    public PlacementGroup(boolean enabled, List<Placement> items) {
        this.enabled = enabled;
        this.items = items;
    }

    /**
     * Returns the first item whose network equals the argument, or null when none match or the
     * list is null or empty.
     */
    public Placement findItem(String network) {
        if (items != null && items.size() > 0) {
            for (Placement placementItem : items) {
                if (network.equals(placementItem.network)) {
                    return placementItem;
                }
            }
        }

        return null;
    }

}
