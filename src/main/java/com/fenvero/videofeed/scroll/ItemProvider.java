/*
 * Gives list items by index, each as a visibility listener, along with their count.
 */
package com.fenvero.videofeed.scroll;

import com.fenvero.videofeed.item.ItemVisibilityListener;

public interface ItemProvider {
    ItemVisibilityListener getItem(int index);
    int getListItemCount();
}
