/*
 * Finds the page fragment's views in a source view by resource id, stores them in the fragment's
 * fields, and connects the video view and sound switch clicks to the fragment's clickVideoView and
 * clickSoundSwitch. The constructor does all binding at once, and unbind undoes it by clearing
 * every field and both listeners. A second unbind throws, because the first one sets the target to
 * null.
 */
package com.fenvero.videofeed.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvero.videofeed.R;
import com.fenvero.videofeed.widget.TextureVideoView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public class ScreenSlidePageFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here is how a second unbind call is detected and rejected.
   */
  private ScreenSlidePageFragment target;

  /**
   * Kept only so unbind can detach the click listener that the constructor set on this view.
   */
  private View videoViewClickView;

  private View soundSwitchClickView;

  public ScreenSlidePageFragment_ViewBinding(final ScreenSlidePageFragment target, View source) {
    this.target = target;

    View view;
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.feed_video_icon_iv, "field 'iconIv'", ImageView.class);
    target.bonusTv = Utils.findRequiredViewAsType(source, R.id.feed_video_coin_tv, "field 'bonusTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.feed_video_title_tv, "field 'titleTv'", TextView.class);
    // Throws if the id is missing from the source view; the description string names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.video_view, "field 'videoView' and method 'clickVideoView'");
    target.videoView = Utils.castView(view, R.id.video_view, "field 'videoView'", TextureVideoView.class);
    videoViewClickView = view;
    // The debouncing listener turns a quick burst of taps into one clickVideoView call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVideoView();
      }
    });
    target.videoCoverIv = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'videoCoverIv'", ImageView.class);
    target.videoProgress = Utils.findRequiredViewAsType(source, R.id.video_progress, "field 'videoProgress'", CircularProgressBar.class);
    // The same view is both a bound field and a click target, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.sound_switch_iv, "field 'soundSwitchIv' and method 'clickSoundSwitch'");
    target.soundSwitchIv = Utils.castView(view, R.id.sound_switch_iv, "field 'soundSwitchIv'", ImageView.class);
    soundSwitchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSoundSwitch();
      }
    });
    target.videoFrameLayout = Utils.findRequiredView(source, R.id.land_video_fl, "field 'videoFrameLayout'");
    target.coverIv = Utils.findRequiredViewAsType(source, R.id.product_picture_iv, "field 'coverIv'", ImageView.class);
    target.rootLayout = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.headerLayout = Utils.findRequiredView(source, R.id.land_header, "field 'headerLayout'");
  }

  @Override
  public void unbind() {
    // Copied to a local because the field is cleared before the fragment's fields are reset.
    ScreenSlidePageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconIv = null;
    target.bonusTv = null;
    target.titleTv = null;
    target.videoView = null;
    target.videoCoverIv = null;
    target.videoProgress = null;
    target.soundSwitchIv = null;
    target.videoFrameLayout = null;
    target.coverIv = null;
    target.rootLayout = null;
    target.headerLayout = null;

    // The anonymous listeners hold the fragment, so removing them drops the views' references back
    // to it.
    videoViewClickView.setOnClickListener(null);
    videoViewClickView = null;
    soundSwitchClickView.setOnClickListener(null);
    soundSwitchClickView = null;
  }
}
