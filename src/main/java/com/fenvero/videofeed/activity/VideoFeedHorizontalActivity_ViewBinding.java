/*
 * Finds the landscape activity's views by id, stores them in its fields, and connects the purchase
 * button's click to clickToPurchase. The base class binding runs first in the constructor and last
 * in unbind, so base fields are set before this class's fields and cleared after them. A second
 * unbind throws.
 */
package com.fenvero.videofeed.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvero.videofeed.R;

public class VideoFeedHorizontalActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VideoFeedHorizontalActivity target;

  private View purchaseBtnClickView;

  public VideoFeedHorizontalActivity_ViewBinding(VideoFeedHorizontalActivity target,
      View source) {
    // The base class binds its own fields before this class binds the activity's.
    super(target, source);

    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    target.couponCodeTv = Utils.findRequiredViewAsType(source, R.id.coupon_code_tv, "field 'couponCodeTv'", TextView.class);
    // Throws if the id is missing; the view is looked up once because it is both a field and a
    // click target.
    view = Utils.findRequiredView(source, R.id.purchase_btn, "field 'purchaseBtn' and method 'clickToPurchase'");
    target.purchaseBtn = Utils.castView(view, R.id.purchase_btn, "field 'purchaseBtn'", TextView.class);
    purchaseBtnClickView = view;
    // Rapid repeat taps are merged into one clickToPurchase call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToPurchase();
      }
    });
    target.couponLl = Utils.findRequiredViewAsType(source, R.id.coupon_ll, "field 'couponLl'", RelativeLayout.class);
    target.buyTipTv = Utils.findRequiredViewAsType(source, R.id.buy_tip_tv, "field 'buyTipTv'", TextView.class);
    target.bottomRl = Utils.findRequiredViewAsType(source, R.id.coupon_buy_rl, "field 'bottomRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VideoFeedHorizontalActivity target = this.target;
    // The null check rejects a second unbind before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.priceTv = null;
    target.couponCodeTv = null;
    target.purchaseBtn = null;
    target.couponLl = null;
    target.buyTipTv = null;
    target.bottomRl = null;

    // Removing the listener drops the button's reference to the activity.
    purchaseBtnClickView.setOnClickListener(null);
    purchaseBtnClickView = null;

    // Base class fields are cleared last, the reverse of the order used in the constructor.
    super.unbind();
  }
}
