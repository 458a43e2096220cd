/*
 * Binds the activity's RecyclerView after the base class binding, and in unbind clears it before
 * the base class clears its own fields.
 */
package com.fenvero.videofeed.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.fenvero.videofeed.R;

public class VideoFeedVerticalActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VideoFeedVerticalActivity target;

  public VideoFeedVerticalActivity_ViewBinding(VideoFeedVerticalActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no view with this id or if the view is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VideoFeedVerticalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
