/*
 * Connects a PicViewHolder to its item view. The constructor looks up each view by id in the
 * source view and stores it in the matching holder field. It also puts a click listener on the
 * purchase container that calls clickPurchase. unbind reverses this by clearing the fields and
 * removing the listener, and a second unbind throws.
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

public class PicViewHolder_ViewBinding implements Unbinder {
  private PicViewHolder target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View purchaseView;

  public PicViewHolder_ViewBinding(final PicViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if source has no view with that id or the view is not of the requested
    // class; the quoted text names the field in that error.
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.feed_video_icon_iv, "field 'iconIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.feed_video_title_tv, "field 'titleTv'", TextView.class);
    target.bonusTv = Utils.findRequiredViewAsType(source, R.id.feed_video_coin_tv, "field 'bonusTv'", TextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.feed_video_desc_tv, "field 'descriptionTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    target.couponCodeTv = Utils.findRequiredViewAsType(source, R.id.coupon_code_tv, "field 'couponCodeTv'", TextView.class);
    target.buyTipTv = Utils.findRequiredViewAsType(source, R.id.buy_tip_tv, "field 'buyTipTv'", TextView.class);
    target.couponLl = Utils.findRequiredViewAsType(source, R.id.coupon_ll, "field 'couponLl'", LinearLayout.class);
    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.product_cover_iv, "field 'mCoverIv'", ImageView.class);
    target.purchaseTv = Utils.findRequiredViewAsType(source, R.id.purchase_tv, "field 'purchaseTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.purchase_ll, "method 'clickPurchase'");
    purchaseView = view;
    // DebouncingOnClickListener filters out rapid repeated taps before forwarding to the holder's
    // clickPurchase.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPurchase();
      }
    });
  }

  @Override
  public void unbind() {
    PicViewHolder target = this.target;
    // target is nulled below to mark the binding cleared, so this check makes any later unbind
    // fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconIv = null;
    target.titleTv = null;
    target.bonusTv = null;
    target.descriptionTv = null;
    target.priceTv = null;
    target.couponCodeTv = null;
    target.buyTipTv = null;
    target.couponLl = null;
    target.mCoverIv = null;
    target.purchaseTv = null;

    purchaseView.setOnClickListener(null);
    purchaseView = null;
  }
}
