/*
 * Base RecyclerView holder that binds the item view's annotated fields with ButterKnife when
 * constructed; subclasses render one item in bind.
 */
package com.fenvero.videofeed.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseFeedViewHolder<T> extends RecyclerView.ViewHolder {

  public BaseFeedViewHolder(View view) {
    super(view);
    ButterKnife.bind(this, view);
  }

  public abstract void bind(int position, T item);
}
