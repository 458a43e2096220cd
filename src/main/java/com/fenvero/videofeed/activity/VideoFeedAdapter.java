/*
 * Feeds product items to a RecyclerView, building holders through a factory keyed by each item's
 * feed type code and binding each one by position. When a fragment is passed in, each video holder
 * that attaches to or detaches from the window is reported to it, so the fragment can track the
 * video holders on screen. As an ItemProvider it maps an adapter position to the holder laid out
 * there for the visibility presenter. setItems only swaps the list, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.fenvero.videofeed.activity;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import com.fenvero.videofeed.holder.BaseFeedViewHolder;
import com.fenvero.videofeed.holder.VideoFeedItemViewHolder;
import com.fenvero.videofeed.holder.ViewHolderFactory;
import com.fenvero.videofeed.model.ProductBean;
import com.fenvero.videofeed.item.ItemVisibilityListener;
import com.fenvero.videofeed.scroll.ItemProvider;

import java.util.ArrayList;
import java.util.List;

public class VideoFeedAdapter extends RecyclerView.Adapter<BaseFeedViewHolder> implements ItemProvider {
    private List<ProductBean> items = new ArrayList<>();
    /**
     * Null when built with the one-argument constructor; attach and detach reporting is then
     * skipped.
     */
    private VideoFeedFragment attachListener;

    private RecyclerView recyclerView;

    public VideoFeedAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public VideoFeedAdapter(RecyclerView recyclerView, VideoFeedFragment attachListener) {
        this.recyclerView = recyclerView;
        this.attachListener = attachListener;
    }

    @Override
    public BaseFeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * viewType is the value getItemViewType returned, so the factory picks the holder class from
     * the item's feed type code.
     */
    public BaseFeedViewHolder<ProductBean> createHolder(ViewGroup parent, int viewType) {
        Log.d("videoFeed", "onCreateViewHolder");
        return ViewHolderFactory.create(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseFeedViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(BaseFeedViewHolder holder, int position) {
        // Position must be inside the current list; the holder receives both the position and its
        // item.
        holder.bind(position, items.get(position));
    }

    @Override
    public void onViewAttachedToWindow(BaseFeedViewHolder holder) {
        attachHolder(holder);
    }

    public void attachHolder(BaseFeedViewHolder<ProductBean> holder) {
        super.onViewAttachedToWindow(holder);
        // Only video holders are reported; other holder types attach without notifying the
        // fragment.
        if (attachListener != null && holder instanceof VideoFeedItemViewHolder) {
            attachListener.registerHolder((VideoFeedItemViewHolder) holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseFeedViewHolder holder) {
        detachHolder(holder);
    }

    public void detachHolder(BaseFeedViewHolder<ProductBean> holder) {
        super.onViewDetachedFromWindow(holder);
        if (attachListener != null && holder instanceof VideoFeedItemViewHolder) {
            attachListener.unregisterHolder((VideoFeedItemViewHolder) holder);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's feed type code becomes its view type, which RecyclerView later passes to
        // createHolder.
        return items.get(position).getFeedTypeCode();
    }

    @Override
    public ItemVisibilityListener getItem(int position) {
        // Returns null when the position has no laid-out holder, or when that holder does not
        // implement ItemVisibilityListener.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof ItemVisibilityListener) {
            return (ItemVisibilityListener) holder;
        }
        return null;
    }

    @Override
    public int getListItemCount() {
        return getItemCount();
    }

    public void setItems(List<ProductBean> items) {
        // Stores the caller's list itself and sends no change notification.
        this.items = items;
    }

}
