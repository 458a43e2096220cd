/*
 * Shows a product card with a cover picture in the feed. bind copies the ProductBean's texts into
 * the card's views, builds a colored price line and picks the purchase button's look by whether a
 * coupon code exists. It then calls loadImages to fetch the round icon and the cover picture with
 * Glide. bind also saves the item and the context, and clickPurchase uses both to open the
 * purchase link. When the cover picture arrives, the cover view's height is set to keep the
 * picture's aspect ratio in portrait.
 */
package com.fenvero.videofeed.holder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenvero.videofeed.R;
import com.fenvero.videofeed.model.ProductBean;
import com.fenvero.videofeed.util.CircleCropTransformation;
import com.fenvero.videofeed.util.CommonUtils;

public class PicViewHolder extends BaseFeedViewHolder<ProductBean> {

    /**
     * Item from the latest bind call; clickPurchase hands it to the purchase link helper.
     */
    ProductBean item;
    @BindView(R.id.feed_video_icon_iv)
    public ImageView iconIv;
    @BindView(R.id.feed_video_title_tv)
    public TextView titleTv;
    @BindView(R.id.feed_video_coin_tv)
    public TextView bonusTv;
    @BindView(R.id.feed_video_desc_tv)
    public TextView descriptionTv;
    @BindView(R.id.price_tv)
    public TextView priceTv;
    @BindView(R.id.coupon_code_tv)
    public TextView couponCodeTv;
    @BindView(R.id.buy_tip_tv)
    public TextView buyTipTv;
    @BindView(R.id.coupon_ll)
    public LinearLayout couponLl;
    @BindView(R.id.product_cover_iv)
    public ImageView mCoverIv;
    @BindView(R.id.purchase_tv)
    public TextView purchaseTv;

    /**
     * Taken from itemView in bind rather than in the constructor, and reused by clickPurchase.
     */
    Context context;

    public PicViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(int i, ProductBean productBean) {
        // The item is stored before the context check, so it is kept even when bind returns early
        // without filling any view.
        item = productBean;
        if (itemView == null || itemView.getContext() == null) {
            return;
        }

        context = itemView.getContext();
        titleTv.setText(productBean.productTitle);
        bonusTv.setText(context.getString(R.string.bonus_coin, productBean.bonusCoin));
        descriptionTv.setText(productBean.productDescription);
        buyTipTv.setText(String.format(context.getString(R.string.buy_tip), productBean.bonusCoin));
        couponCodeTv.setText(productBean.couponCode);

        // The price line is a string resource filled with discountedPrice and then
        // discountOverPrice, in that order.
        String origin = String.format(context.getString(R.string.coupon_bonus), productBean.discountedPrice, productBean.discountOverPrice);
        SpannableString spanStr = new SpannableString(origin);
        // The span runs from 0 to origin.length() - 1, end exclusive, so every character except
        // the last gets the coupon color; a 10-character line has characters 0 to 8 colored.
        spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.coupon_bonus_color)), 0, origin.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceTv.setText(spanStr);


        // With a coupon code the coupon row shows and the zero resource ids clear the button's
        // icons, so a coin left by an earlier item on this reused holder goes away; without one
        // the row is hidden and a coin icon is added.
        if (!TextUtils.isEmpty(productBean.couponCode)) {
            couponLl.setVisibility(View.VISIBLE);
            purchaseTv.setText(context.getString(R.string.copy_coupon_and_buy));
            purchaseTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            couponLl.setVisibility(View.GONE);
            purchaseTv.setText(context.getString(R.string.copy_coupon_and_buy_with_coin, productBean.bonusCoin));
            Drawable coin = context.getResources().getDrawable(R.drawable.coins);
            // setCompoundDrawables draws with the drawable's own bounds, which start empty, so the
            // coin is given a 24dp square first.
            int size = CommonUtils.dpToPx(context, 24);
            coin.setBounds(0, 0, size, size);
            purchaseTv.setCompoundDrawables(null, null, coin, null);
        }
        loadImages(productBean);
    }

    @OnClick(R.id.purchase_ll)
    public void clickPurchase(){
        // Relies on the context and item saved by bind.
        CommonUtils.openPurchaseLink(context,item);
    }

    /**
     * SOURCE caching keeps the original downloaded image on disk, so a recycled card can reload it
     * without fetching it again; the icon is cropped to a circle.
     */
    private void loadImages(ProductBean productBean) {
        Glide.with(itemView.getContext())
                .load(productBean.iconUrl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.ic_launcher)
                .transform(new CircleCropTransformation(itemView.getContext()))
                .into(iconIv);
        Glide.with(itemView.getContext())
                .load(productBean.productPictureUrl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(new ColorDrawable(0xffdcdcdc))
                .listener(new RequestListener<String, GlideDrawable>() {
                    // Returning false leaves the failure to Glide's usual handling, so the
                    // placeholder stays in place.
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Only in portrait, sets the cover height so the picture fills the view's
                        // inner width without distortion. Example: a width of 1080 with no padding
                        // and a 540x720 picture gives 1080 / 540 * 720 = 1440.
                        if (mCoverIv != null && CommonUtils.isPortrait(itemView.getContext())) {
                            ViewGroup.LayoutParams params = mCoverIv.getLayoutParams();
                            int width = mCoverIv.getWidth() - mCoverIv.getPaddingLeft() - mCoverIv.getPaddingRight();
                            int height = Math.round(((float)width / resource.getIntrinsicWidth()) * resource.getIntrinsicHeight())
                                    + mCoverIv.getPaddingTop() + mCoverIv.getPaddingBottom();
                            params.height = height;
                            mCoverIv.setLayoutParams(params);
                        }
                        // Returning false lets Glide still put the drawable into mCoverIv after
                        // the height change.
                        return false;
                    }
                })
                .into(mCoverIv);
    }
}
