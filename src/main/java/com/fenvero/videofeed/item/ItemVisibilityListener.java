/*
 * Callbacks for when a list item, given by view and position, becomes active or inactive.
 */
package com.fenvero.videofeed.item;

import android.view.View;

public interface ItemVisibilityListener {
    void onActive(View view, int pos);
    void onInactive(View view, int pos);
}
