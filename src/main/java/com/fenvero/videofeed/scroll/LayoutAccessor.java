/*
 * Abstracts a list layout: child views by index, the child count, and the first and last visible
 * positions.
 */
package com.fenvero.videofeed.scroll;

import android.view.View;

public interface LayoutAccessor {

    View getChildAt(int index);

    int getChildCount();

    int getFirstVisiblePosition();

    int getLastVisiblePosition();

    int indexOfChild(View child);
}
