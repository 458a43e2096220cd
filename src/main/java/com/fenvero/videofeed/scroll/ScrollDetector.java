/*
 * Turns successive scroll positions into a scroll direction and tells a ScrollListener only when
 * the direction changes. Each onScrolled call compares the first visible position and the first
 * child's top with the values saved by the previous call, then saves the new ones.
 */
package com.fenvero.videofeed.scroll;

import android.view.View;

public class ScrollDetector {


    public interface ScrollListener {
        void onDirectionChanged(ScrollDirection direction);
    }

    public enum ScrollDirection {UP, DOWN}

    private int lastPosition;
    private int lastTop;
    private final ScrollListener listener;
    /**
     * null until the first report, so the first notifyUp or notifyDown call always reaches the
     * listener.
     */
    private ScrollDirection direction = null;

    public ScrollDetector(ScrollListener scrollListener) {
        this.listener = scrollListener;
    }

    /**
     * based on scroll between two calls to this method will determine scroll direction
     */
    public void onScrolled(LayoutAccessor layout, int firstVisibleItem) {
        // top stays 0 when the layout has no children.
        int top = 0;
        View firstChild = layout.getChildAt(0);
        if (firstChild != null) {
            top = firstChild.getTop();
        }
        // With the same first item, a larger top means the content moved down, which is reported
        // as UP: a top going from -50 to -20 is UP, from -20 to -50 is DOWN, and an unchanged top
        // reports nothing. With a different first item, the position alone decides the direction.
        if (firstVisibleItem == lastPosition) {
            if (top > lastTop) {
                notifyUp();
            } else if (top < lastTop) {
                notifyDown();
            }
        } else if (firstVisibleItem < lastPosition) {
            notifyUp();
        } else notifyDown();
        lastTop = top;
        lastPosition = firstVisibleItem;
    }


    private void notifyDown() {
        if (direction != ScrollDirection.DOWN) {
            direction = ScrollDirection.DOWN;
            listener.onDirectionChanged(direction);
        }
    }

    private void notifyUp() {
        if (direction != ScrollDirection.UP) {
            direction = ScrollDirection.UP;
            listener.onDirectionChanged(direction);
        }
    }


}
