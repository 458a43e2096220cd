/*
 * Connects a VideoFeedItemViewHolder to its inflated item view. The constructor looks up each
 * required child by id and casts it into the matching holder field. It also attaches debounced
 * click listeners that call the holder's clickVideoView, clickSoundSwitch and clickPurchase.
 * unbind reverses this by nulling the holder fields and detaching the three listeners, and it may
 * run only once. The holder must not touch its view fields after that.
 */
package com.fenvero.videofeed.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvero.videofeed.R;
import com.fenvero.videofeed.widget.TextureVideoView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public class VideoFeedItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private VideoFeedItemViewHolder target;

  /**
   * The three click-target views are kept only so unbind can detach their listeners.
   */
  private View videoViewRef;
  private View soundSwitchRef;
  private View purchaseRef;

  public VideoFeedItemViewHolder_ViewBinding(final VideoFeedItemViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type, naming the
    // field in the message, so the layout must contain every id used here.
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.feed_video_icon_iv, "field 'iconIv'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.video_view, "field 'videoView' and method 'clickVideoView'");
    target.videoView = Utils.castView(view, R.id.video_view, "field 'videoView'", TextureVideoView.class);
    videoViewRef = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap triggers the holder method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVideoView();
      }
    });
    target.videoCover = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'videoCover'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.video_progress, "field 'progressBar'", CircularProgressBar.class);
    view = Utils.findRequiredView(source, R.id.sound_switch_iv, "field 'muteIv' and method 'clickSoundSwitch'");
    target.muteIv = Utils.castView(view, R.id.sound_switch_iv, "field 'muteIv'", ImageView.class);
    soundSwitchRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSoundSwitch();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.feed_video_title_tv, "field 'titleTv'", TextView.class);
    target.bonusTv = Utils.findRequiredViewAsType(source, R.id.feed_video_coin_tv, "field 'bonusTv'", TextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.feed_video_desc_tv, "field 'descriptionTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    target.couponCodeTv = Utils.findRequiredViewAsType(source, R.id.coupon_code_tv, "field 'couponCodeTv'", TextView.class);
    target.buyTipTv = Utils.findRequiredViewAsType(source, R.id.buy_tip_tv, "field 'buyTipTv'", TextView.class);
    target.couponLl = Utils.findRequiredViewAsType(source, R.id.coupon_ll, "field 'couponLl'", LinearLayout.class);
    target.purchaseTv = Utils.findRequiredViewAsType(source, R.id.purchase_tv, "field 'purchaseTv'", TextView.class);
    // purchase_ll is only a click target; no holder field receives it.
    view = Utils.findRequiredView(source, R.id.purchase_ll, "method 'clickPurchase'");
    purchaseRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPurchase();
      }
    });
  }

  @Override
  public void unbind() {
    VideoFeedItemViewHolder target = this.target;
    // A second unbind fails here instead of dereferencing references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconIv = null;
    target.videoView = null;
    target.videoCover = null;
    target.progressBar = null;
    target.muteIv = null;
    target.titleTv = null;
    target.bonusTv = null;
    target.descriptionTv = null;
    target.priceTv = null;
    target.couponCodeTv = null;
    target.buyTipTv = null;
    target.couponLl = null;
    target.purchaseTv = null;

    // Each anonymous listener captures the holder, so detaching it stops the views from keeping
    // the holder reachable.
    videoViewRef.setOnClickListener(null);
    videoViewRef = null;
    soundSwitchRef.setOnClickListener(null);
    soundSwitchRef = null;
    purchaseRef.setOnClickListener(null);
    purchaseRef = null;
  }
}
