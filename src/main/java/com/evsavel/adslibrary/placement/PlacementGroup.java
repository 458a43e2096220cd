package com.evsavel.adslibrary.placement;

import java.util.List;

public class PlacementGroup {

    public boolean enabled;
    public List<Placement> items;

    public PlacementGroup(boolean enabled, List<Placement> items) {
        this.enabled = enabled;
        this.items = items;
    }

    public Placement findItem(String placementName) {
        if (items != null && items.size() > 0) {
            for (Placement placementItem : items) {
                if (placementName.equals(placementItem.id)) {
                    return placementItem;
                }
            }
        }

        return null;
    }

}
