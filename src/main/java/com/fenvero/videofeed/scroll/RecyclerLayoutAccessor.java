/*
 * Implements LayoutAccessor for a RecyclerView laid out by a LinearLayoutManager by passing each
 * call on to one of the two.
 */
package com.fenvero.videofeed.scroll;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerLayoutAccessor implements LayoutAccessor {
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;

    public RecyclerLayoutAccessor(LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
    }

    /**
     * Child lookups and counts cover attached child views, so the index is not an adapter
     * position.
     */
    @Override
    public View getChildAt(int index) {
        return layoutManager.getChildAt(index);
    }

    @Override
    public int indexOfChild(View child) {
        return recyclerView.indexOfChild(child);
    }

    @Override
    public int getChildCount() {
        return recyclerView.getChildCount();
    }

    /**
     * Returns RecyclerView.NO_POSITION when no item is visible.
     */
    @Override
    public int getLastVisiblePosition() {
        return layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public int getFirstVisiblePosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }
}
