package com.fenvero.videofeed.holder;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fenvero.videofeed.R;
import com.fenvero.videofeed.model.ProductBean;

public class ViewHolderFactory {

  /**
   * Type 1 gives the video item. Type 0 and any other value give the picture item, so the result
   * is never null.
   */
  public static BaseFeedViewHolder<ProductBean> create(ViewGroup parent, int viewType) {
    switch (viewType) {
      case 0:
        Log.d("ViewHolderFactory", "picture");
        return new PicViewHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.pic_list_item, parent, false));
      case 1:
        Log.d("ViewHolderFactory", "video");
        return new VideoFeedItemViewHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.feed_video_list_item, parent, false));
      default:
        Log.d("ViewHolderFactory", "default");
        return new PicViewHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.pic_list_item, parent, false));
    }
  }
}
