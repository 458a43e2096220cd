/*
 * Shows the feed in landscape as a horizontal pager that wraps around. When the feed loads, the
 * list is padded with a copy of the last item in front and of the first item at the end. A page
 * listener stops the video on the page being left, starts it on the page reached, and updates the
 * price and coupon panel. When scrolling settles on a padding page, the pager jumps without
 * animation to the matching real page. currentItem, set on each selection, is the product the
 * purchase button opens.
 */
package com.fenvero.videofeed.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvero.videofeed.R;
import com.fenvero.videofeed.data.response.FeedResult;
import com.fenvero.videofeed.model.ProductBean;
import com.fenvero.videofeed.util.CommonUtils;
import com.evsavel.giftcommon.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

public class VideoFeedHorizontalActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.price_tv)
    TextView priceTv;
    @BindView(R.id.coupon_code_tv)
    TextView couponCodeTv;
    @BindView(R.id.purchase_btn)
    TextView purchaseBtn;

    @BindView(R.id.coupon_ll)
    RelativeLayout couponLl;
    @BindView(R.id.buy_tip_tv)
    TextView buyTipTv;
    @BindView(R.id.coupon_buy_rl)
    RelativeLayout bottomRl;

    ViewPager.OnPageChangeListener pageListener;
    List<ProductBean> items;

    /**
     * Index of the page just selected.
     */
    private int currentPosition;
    /**
     * Index of the page whose video was last started; it is compared with the new page to decide
     * what to stop.
     */
    private int previousPosition;
    /**
     * Page to jump to once scrolling settles; it equals rawPosition unless a padding page was
     * reached.
     */
    private int targetPosition;
    /**
     * Index the pager last reported as selected.
     */
    private int rawPosition;
    ProductBean currentItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        Analytics.logEvent("video_feed", "type", "land");
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_land);
    }

    @Override
    protected void onFeedLoaded(FeedResult result) {
        // The bottom panel is shown even when the list is empty and the method returns early.
        bottomRl.setVisibility(View.VISIBLE);

        items = result.items;
        if (items == null || items.size() == 0) {
            return;
        }
        // Pad the list with the last item in front and the first item at the end so paging can wrap around
        ProductBean firstItem = items.get(0);
        // Example: [A, B, C] becomes [C, A, B, C, A], size 5, with the real pages at 1 to 3.
        ProductBean lastItem = items.get(items.size() - 1);
        List<ProductBean> itemsCopy = new ArrayList<>();
        itemsCopy.add(lastItem);
        itemsCopy.addAll(items);
        itemsCopy.add(firstItem);
        items = itemsCopy;

        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // The pager's width is the screen width less 260dp.
        layoutParams.width = CommonUtils.getScreenWidth(this) - CommonUtils.dpToPx(this, 260f);
        viewPager.setLayoutParams(layoutParams);
        final VideoFeedPagerAdapter adapter = new VideoFeedPagerAdapter(getSupportFragmentManager(), items);
        viewPager.setAdapter(adapter);
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.view_pager_margin));
        // Index 1 is the first real item; previousPosition is set to match it, so the first
        // selection starts that video instead of stopping another.
        viewPager.setCurrentItem(1);
        previousPosition = 1;
        pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pageIndex) {
                targetPosition = pageIndex;
                rawPosition = pageIndex;
                // pageIndex is always below the padded size, so position equals pageIndex.
                int position = pageIndex % items.size();
                currentItem = items.get(position);
                showProductInfo(currentItem);
                currentPosition = position;
                // Equal only when the current page is selected again, as in the posted call below,
                // so its video just starts.
                if (previousPosition == currentPosition) {
                    ScreenSlidePageFragment previousFragment = (ScreenSlidePageFragment) adapter
                            .instantiateItem(viewPager, previousPosition % items.size());
                    previousFragment.startVideo();
                } else {
                    // The fragments are looked up by index; the adapter keeps every fragment it
                    // creates, so these are the live pages.
                    ScreenSlidePageFragment previousFragment = (ScreenSlidePageFragment) adapter
                            .instantiateItem(viewPager, previousPosition % items.size());
                    ScreenSlidePageFragment currentFragment = (ScreenSlidePageFragment) adapter
                            .instantiateItem(viewPager, currentPosition % items.size());
                    previousFragment.stopVideo();
                    currentFragment.startVideo();
                    previousPosition = currentPosition;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // With size 5, settling on 0 jumps to 3 (the real C) and settling on 4 jumps
                    // to 1 (the real A); the jump fires onPageSelected again, which stops the
                    // padding copy and starts the real page.
                    if (rawPosition == 0) {
                        targetPosition = items.size() - 2;
                    } else if (rawPosition == items.size() - 1) {
                        targetPosition = 1;
                    }
                    // On a real page targetPosition already equals rawPosition, so no jump
                    // happens.
                    if (targetPosition != rawPosition) {
                        viewPager.setCurrentItem(targetPosition, false);
                    }
                }
            }
        };

        viewPager.setOnPageChangeListener(pageListener);

        // setCurrentItem(1) ran before the listener existed, so this queued call runs the first
        // selection once the current setup has finished.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                pageListener.onPageSelected(viewPager.getCurrentItem());
            }
        });
    }

    private void showProductInfo(ProductBean product) {
        // A null product leaves the panel as it was.
        if (product == null) {
            return;
        }
        buyTipTv.setText(String.format(getString(R.string.buy_tip), product.bonusCoin));
        couponCodeTv.setText(product.couponCode);
        String bonusText = String.format(getString(R.string.coupon_bonus), product.discountedPrice, product.discountOverPrice);
        SpannableString coloredBonusStyle = new SpannableString(bonusText);
        // The color span runs from the first character to the one before the last, so the last
        // character keeps its default color.
        coloredBonusStyle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.coupon_bonus_color)), 0, bonusText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceTv.setText(coloredBonusStyle);
        // A coupon code shows the coupon panel; without one, the buy tip is shown instead.
        if (!TextUtils.isEmpty(product.couponCode)) {
            couponLl.setVisibility(View.VISIBLE);
            buyTipTv.setVisibility(View.GONE);
        } else {
            buyTipTv.setVisibility(View.VISIBLE);
            couponLl.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.purchase_btn)
    public void clickToPurchase() {
        // Opens the product of the page selected last.
        CommonUtils.openPurchaseLink(this, currentItem);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
