/*
 * Shows the feed as a vertical list in portrait as a standalone activity. It sets up the list,
 * adapter and visibility presenter in onCreate and fills the adapter when the feed loads. Because
 * the adapter is built without a fragment, attached video holders are not tracked and nothing
 * releases them on a pause event.
 */
package com.fenvero.videofeed.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import butterknife.BindView;

import com.fenvero.videofeed.R;
import com.fenvero.videofeed.data.response.FeedResult;
import com.fenvero.videofeed.visibility.calculator.VideoFeedPresenter;
import com.fenvero.videofeed.scroll.RecyclerLayoutAccessor;
import com.evsavel.giftcommon.analytics.Analytics;

public class VideoFeedVerticalActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private VideoFeedAdapter adapter;
    private VideoFeedPresenter presenter;
    private int scrollState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // mRecyclerView is read here, so it must already be bound when super.onCreate returns.
        adapter = new VideoFeedAdapter(mRecyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        // Kept in a field because the scroll listener calls it on every scroll event.
        presenter = new VideoFeedPresenter(adapter, new RecyclerLayoutAccessor(layoutManager, mRecyclerView));

        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                // Stopping on an empty list does not call the presenter.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter.getItemCount() > 0) {
                        presenter.onScrollIdle();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Passes the state stored by onScrollStateChanged.
                presenter.onScrolled(scrollState);
            }
        });
        Analytics.logEvent("video_feed", "type", "port");
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_recycler_view);
    }

    @Override
    protected void onFeedLoaded(FeedResult result) {
        // A null list leaves the adapter's current items as they are.
        if (result.items != null) {
            adapter.setItems(result.items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
