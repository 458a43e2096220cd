/*
 * Holds one list entry: its adapter index, its view and its visibility listener, plus a flag for
 * whether the visible item changed. bind fills the first three and returns the same object for
 * chaining.
 */
package com.fenvero.videofeed.item;

import android.view.View;

public class ListItemData {

    /**
     * Boxed so that a missing index can be told apart from index 0.
     */
    private Integer indexInAdapter;
    private View view;
    private ItemVisibilityListener listItem;
    private boolean visibleItemChanged;

    /**
     * Unboxes the index, so this throws NullPointerException unless hasIndex() is true.
     */
    public int getIndexInAdapter() {
        return indexInAdapter;
    }

    public View getView() {
        return view;
    }

    public ItemVisibilityListener getListItem() {
        return listItem;
    }

    public ListItemData bind(int index, View view, ItemVisibilityListener listItem) {
        this.indexInAdapter = index;
        this.view = view;
        this.listItem = listItem;
        return this;
    }

    public boolean hasIndex() {
        return indexInAdapter != null;
    }

    /**
     * True only once bind has supplied a non-null view and a non-null listener.
     */
    public boolean isComplete() {
        return indexInAdapter != null && view != null && listItem != null;
    }

    public void setVisibleItemChanged(boolean visibleItemChanged) {
        this.visibleItemChanged = visibleItemChanged;
    }

    public boolean isVisibleItemChanged() {
        return visibleItemChanged;
    }

    @Override public String toString() {
        return "ListItemData{" +
                "mIndexInAdapter=" + indexInAdapter +
                ", mView=" + view +
                ", mListItem=" + listItem +
                ", mIsVisibleItemChanged=" + visibleItemChanged +
                '}';
    }

    /**
     * equals and hashCode use only the index and the view. The listener and the changed flag are
     * ignored, so two entries for the same view at the same index are equal.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ListItemData that = (ListItemData) o;

        if (indexInAdapter != null ? !indexInAdapter.equals(that.indexInAdapter) : that.indexInAdapter != null)
            return false;
        return !(view != null ? !view.equals(that.view) : that.view != null);

    }

    @Override public int hashCode() {
        int result = indexInAdapter != null ? indexInAdapter.hashCode() : 0;
        result = 31 * result + (view != null ? view.hashCode() : 0);
        return result;
    }
}
