/*
 * Covers the portrait feed two ways: VideoFeedVerticalActivity and the embeddable
 * VideoFeedFragment, both run against FeedServerStub. The tests check row types and video
 * playback, the purchase flow that copies the coupon and opens a tagged link, the error dialog
 * whose retry loads the feed once the server is up, and EventBus registration following the
 * fragment's view. setUp calls AppConfig.init with the portrait flag and the user, medium and
 * placement values that the tracking link must carry.
 */
package com.fenvero.videofeed.activity;

import static com.fenvero.videofeed.FeedTests.await;
import static com.fenvero.videofeed.FeedTests.click;
import static com.fenvero.videofeed.FeedTests.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvero.videofeed.AppConfig;
import com.fenvero.videofeed.R;
import com.fenvero.videofeed.holder.PicViewHolder;
import com.fenvero.videofeed.holder.VideoFeedItemViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.FeedServerStub;
import standin.StubServer;

/** The portrait feed against the shop stand-in on the feed port of settings_feed.xml. */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedVerticalActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        // AppConfig holds these values statically, so each test sets them again before any feed
        // screen reads them.
        AppConfig.init(RuntimeEnvironment.getApplication(), "user-7", "Gift Wallet", "FOKSandwich", false, false);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Starts the server before the activity is built, so the first feed request succeeds. The wait
     * for more than one child ensures at least rows 0 and 1 have view holders.
     */
    private RecyclerView openFeed() throws Exception {
        server = new FeedServerStub().start(FeedServerStub.PORT);
        final VideoFeedVerticalActivity activity = Robolectric.buildActivity(VideoFeedVerticalActivity.class).setup().get();
        await(() -> activity.mRecyclerView.getChildCount() > 1);
        return activity.mRecyclerView;
    }

    @Test
    public void productsFillTheListAndTheMostVisibleVideoRowPlays() throws Exception {
        RecyclerView list = openFeed();
        // The server's four products become four rows: row 0 is a video product and row 1 a
        // picture product.
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(list.findViewHolderForAdapterPosition(1) instanceof PicViewHolder);
        final VideoFeedItemViewHolder row = (VideoFeedItemViewHolder) list.findViewHolderForAdapterPosition(0);

        // Active: the video view takes the 320x180 shape of its video.
        assertEquals(Math.round(row.videoView.getWidth() * 180f / 320), row.videoView.getLayoutParams().height);

        // Each click toggles the sound, and `click` drains the looper so the second click is
        // taken.
        click(row.muteIv);
        assertTrue(row.videoView.isSoundMute());
        click(row.muteIv);
        assertFalse(row.videoView.isSoundMute());
    }

    @Test
    public void purchaseCopiesTheCouponAndOpensTheLinkWithTheTrackingParameters() throws Exception {
        RecyclerView list = openFeed();
        // Tapping purchase on row 0 copies its coupon, shows a toast and opens the product link in
        // one step.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.purchase_ll));

        ClipboardManager clipboard = (ClipboardManager) list.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("HIKE10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(list.getContext().getString(R.string.copy_tip), ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        Uri link = intent.getData();
        // With the query stripped, the link must be the product page. The parameters checked next
        // carry the values from AppConfig.init in setUp.
        assertEquals(server.url() + "product/1", link.buildUpon().clearQuery().build().toString());
        assertEquals("app", link.getQueryParameter("utm_source"));
        assertEquals("Gift Wallet", link.getQueryParameter("utm_medium"));
        assertEquals("user-7", link.getQueryParameter("utm_content"));
        assertEquals("user-7", link.getQueryParameter("aff_user_id"));
        assertEquals("Gift Wallet", link.getQueryParameter("aff_source"));
        assertEquals("FOKSandwich", link.getQueryParameter("aff_placement"));
    }

    @Test
    public void aFailedRequestLogsTheFailureShowsItAndItsRetryLoadsTheFeed() throws Exception {
        // No server listens on the feed port.
        VideoFeedVerticalActivity activity = Robolectric.buildActivity(VideoFeedVerticalActivity.class).setup().get();
        // No server is started yet, so the request fails. Its logged failure event marks the point
        // where the error handling has run.
        await(() -> logged("getVideoFeed", "fail"));
        // On failure the list stays empty and the progress bar is hidden, not left spinning.
        assertEquals(0, activity.mRecyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.mProgressBar.getVisibility());
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.feed_load_error),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());

        // The server is started only now, so the retry, not the first request, is what loads the
        // feed.
        server = new FeedServerStub().start(FeedServerStub.PORT);
        click(error.getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> activity.mRecyclerView.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, activity.mProgressBar.getVisibility());

        // The back button in the feed's own layout must close the activity.
        click(activity.findViewById(R.id.feed_back_iv));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theEmbeddedFeedShowsAFailedRequestAndItsRetryLoadsTheFeed() throws Exception {
        // No server listens on the feed port.
        FragmentManager fragments = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        // The fragment is hosted in a plain FragmentActivity to show that it loads and retries
        // without VideoFeedVerticalActivity.
        VideoFeedFragment feed = new VideoFeedFragment();
        // commitNow creates the fragment's view at once, which starts the feed request.
        fragments.beginTransaction().add(android.R.id.content, feed).commitNow();
        await(() -> logged("getVideoFeed", "fail"));
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();

        // As in the activity test, the server starts after the failure, so the retry must load all
        // four products.
        server = new FeedServerStub().start(FeedServerStub.PORT);
        click(error.getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> feed.recyclerView.getAdapter().getItemCount() == 4);
    }

    @Test
    public void theEmbeddedFeedHearsPausesOnlyWhileItsViewExists() {
        FragmentManager fragments = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        VideoFeedFragment feed = new VideoFeedFragment();
        fragments.beginTransaction().add(android.R.id.content, feed).commitNow();
        assertTrue(EventBus.getDefault().isRegistered(feed));

        // Detaching destroys the fragment's view but keeps the fragment, and the EventBus
        // registration must go with the view.
        fragments.beginTransaction().detach(feed).commitNow();
        assertFalse(EventBus.getDefault().isRegistered(feed));
        // Re-attaching builds a new view, so registration must come back. This is why it cannot be
        // tied to the fragment's creation alone.
        fragments.beginTransaction().attach(feed).commitNow();
        assertTrue(EventBus.getDefault().isRegistered(feed));
    }
}
