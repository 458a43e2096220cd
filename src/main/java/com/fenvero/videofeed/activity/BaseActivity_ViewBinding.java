/*
 * Wires BaseActivity's views. The constructor fills mProgressBar and attaches the back click, and
 * unbind clears both so the activity is no longer referenced.
 */
package com.fenvero.videofeed.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvero.videofeed.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  private View feedBackView;

  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    View view;
    // This lookup is required, so a layout without progress_bar fails here with an exception.
    target.mProgressBar = Utils.findRequiredViewAsType(
        source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    // The back view is optional. When it is absent, no listener is set and unbind skips it.
    view = source.findViewById(R.id.feed_back_iv);
    if (view != null) {
      feedBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.clickBack();
        }
      });
    }
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;

    if (feedBackView != null) {
      feedBackView.setOnClickListener(null);
      feedBackView = null;
    }
  }
}
