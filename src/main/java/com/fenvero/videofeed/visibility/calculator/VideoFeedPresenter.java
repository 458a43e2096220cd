/*
 * Picks one active row whenever the list settles. onScrolled feeds the first visible position to a
 * ScrollDetector, which reports direction changes back through onDirectionChanged. The stored
 * direction later breaks ties in onScrollIdle. onScrollIdle scores each visible row by how much of
 * its height is on screen. It then swaps the ListItemData it holds from the old row to the winner,
 * calling onInactive before onActive. The Rect is reused across all measurements.
 */
package com.fenvero.videofeed.visibility.calculator;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvero.videofeed.item.ListItemData;
import com.fenvero.videofeed.scroll.ItemProvider;
import com.fenvero.videofeed.scroll.LayoutAccessor;
import com.fenvero.videofeed.scroll.ScrollDetector;

/**
 * Keeps the most visible row of the list active: when the list comes to rest, the row with the
 * largest visible share gets onActive and the one before it onInactive. Rows without a visibility
 * listener (pictures) are never active. On a tie the row further along the scroll wins.
 */
public class VideoFeedPresenter implements ScrollDetector.ScrollListener {
    private final ItemProvider itemProvider;
    private final LayoutAccessor layout;
    private final ScrollDetector scrollDetector = new ScrollDetector(this);
    private final ListItemData current = new ListItemData();
    private final Rect rect = new Rect();
    /**
     * Starts as DOWN, so ties before the first direction change go to the lower row.
     */
    private ScrollDetector.ScrollDirection direction = ScrollDetector.ScrollDirection.DOWN;

    public VideoFeedPresenter(ItemProvider itemProvider, LayoutAccessor layout) {
        this.itemProvider = itemProvider;
        this.layout = layout;
    }

    @Override
    public void onDirectionChanged(ScrollDetector.ScrollDirection direction) {
        this.direction = direction;
    }

    public void onScrolled(int scrollState) {
        scrollDetector.onScrolled(layout, layout.getFirstVisiblePosition());
        // A layout pass reports a scroll while idle: the list has just been filled.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            onScrollIdle();
        }
    }

    public void onScrollIdle() {
        int first = layout.getFirstVisiblePosition();
        // Clamped to the adapter's count, so rows the layout reports beyond the data are skipped;
        // with an empty adapter last is -1 and the loop body never runs.
        int last = Math.min(layout.getLastVisiblePosition(), itemProvider.getListItemCount() - 1);
        int bestPosition = -1;
        View bestView = null;
        float best = 0;
        // Rows are visited top to bottom, and the child index is the position's offset from the
        // first visible row.
        for (int position = Math.max(first, 0); position <= last; position++) {
            View view = layout.getChildAt(position - first);
            // A 400 px row with 300 px on screen scores 0.75. A row with no child, zero height or
            // no visible part scores 0.
            float share = view == null || view.getHeight() == 0 || !view.getLocalVisibleRect(rect)
                    ? 0 : (float) rect.height() / view.getHeight();
            // An equal share replaces the best only when scrolling down, moving the choice to the
            // later row; scrolling up keeps the first row reached. share > 0 keeps a fully hidden
            // row from ever being chosen.
            if (share > best || share == best && share > 0 && direction == ScrollDetector.ScrollDirection.DOWN) {
                best = share;
                bestPosition = position;
                bestView = view;
            }
        }
        // Nothing changes when no row has any visible part, or when the same position is still
        // active in the same view; the same position in a recycled view counts as a change.
        if (bestView == null || current.hasIndex() && current.getIndexInAdapter() == bestPosition
                && current.getView() == bestView) {
            return;
        }
        // The old row is deactivated before bind overwrites current with the winner.
        if (current.isComplete()) {
            current.getListItem().onInactive(current.getView(), current.getIndexInAdapter());
        }
        current.bind(bestPosition, bestView, itemProvider.getItem(bestPosition));
        // A position with no list item is still recorded as current, so it gets no onActive and is
        // not re-activated on the next idle pass.
        if (current.getListItem() != null) {
            current.getListItem().onActive(bestView, bestPosition);
        }
    }
}
