/*
 * Drives VideoFeedHorizontalActivity against FeedServerStub and checks its wrap-around pager. The
 * pager holds one extra copy of the product at each end. Selecting a page updates currentItem, the
 * offer views and the video events. Settling on an end copy moves the pager back to the real
 * product it copies.
 */
package com.fenvero.videofeed.activity;

import static com.fenvero.videofeed.FeedTests.await;
import static com.fenvero.videofeed.FeedTests.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenvero.videofeed.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.FeedServerStub;
import standin.StubServer;

/** The landscape feed against the shop stand-in on the feed port of settings_feed.xml. */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedHorizontalActivityTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pagesWrapAroundAndTheSelectedPageShowsItsOfferAndPlays() throws Exception {
        // The server listens on FeedServerStub.PORT, where the activity looks for its feed.
        server = new FeedServerStub().start(FeedServerStub.PORT);
        AppConfig.init(RuntimeEnvironment.getApplication(), "user-7", "Gift Wallet", "FOKSandwich", false, true);
        final VideoFeedHorizontalActivity activity = Robolectric.buildActivity(VideoFeedHorizontalActivity.class).setup().get();
        // currentItem is set only once the feed answer has been bound, so this marks the point at
        // which the views below are filled.
        await(() -> activity.currentItem != null);
        ViewPager pager = activity.viewPager;
        // The last product, the four products, the first product.
        assertEquals(6, pager.getAdapter().getCount());
        // Index 0 is the copy of the last product, so the first real product sits at index 1 and
        // is selected at start.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Trail backpack", activity.currentItem.productTitle);
        assertEquals("$10 off orders over $50", activity.priceTv.getText().toString());
        assertEquals("HIKE10", activity.couponCodeTv.getText().toString());
        assertEquals(View.VISIBLE, activity.couponLl.getVisibility());
        // A product with a coupon shows the coupon block and hides the buy tip. The Desk lamp page
        // below shows the reverse.
        assertEquals(View.GONE, activity.buyTipTv.getVisibility());
        assertTrue(logged("video", "startVideo"));
        // No page has been left yet, so no stop event may exist.
        assertFalse(logged("video", "stopVideo"));

        // Index 2 is the second real product. Leaving index 1 must log stopVideo for the video
        // that was playing there.
        pager.setCurrentItem(2);
        assertEquals("Desk lamp", activity.currentItem.productTitle);
        assertEquals("Buy it to get 20 coins", activity.buyTipTv.getText().toString());
        assertEquals(View.VISIBLE, activity.buyTipTv.getVisibility());
        assertEquals(View.GONE, activity.couponLl.getVisibility());
        assertTrue(logged("video", "stopVideo"));
        ScreenSlidePageFragment picturePage = (ScreenSlidePageFragment) pager.getAdapter().instantiateItem(pager, 2);
        // The page now selected must be shown at full scale, 1.
        assertEquals(1f, picturePage.rootLayout.getScaleY(), 0);

        // A swipe that settles on the copy of the first product lands on the product itself.
        pager.setCurrentItem(5, false);
        // The listener is called directly, because a jump without a scroll does not report an idle
        // state by itself.
        activity.pageListener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Trail backpack", activity.currentItem.productTitle);
    }
}
