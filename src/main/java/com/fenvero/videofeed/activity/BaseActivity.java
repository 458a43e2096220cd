/*
 * Shared base for the feed screens. It lets the subclass set up its content, gives the action bar
 * a transparent custom layout, binds views, and then asks FeedDataManager for the feed, handing
 * the result to onFeedLoaded. A failure brings up a dialog whose Retry sends the request again,
 * and resume and pause are reported to UMGameAgent.
 */
package com.fenvero.videofeed.activity;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.fenvero.videofeed.R;
import com.fenvero.videofeed.data.FeedCallback;
import com.fenvero.videofeed.data.FeedDataManager;
import com.fenvero.videofeed.data.FeedError;
import com.fenvero.videofeed.data.response.FeedResult;
import com.evsavel.giftcommon.analytics.Analytics;
import com.umeng.analytics.game.UMGameAgent;

public abstract class BaseActivity extends AppCompatActivity {

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before ButterKnife.bind below, because the progress bar is a required
        // binding, so the content holding it has to be in place already.
        initContent();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            // The title and home controls are turned off, and a custom view filling the whole bar
            // is shown instead.
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            View customNav = getLayoutInflater().inflate(R.layout.actionbar_layout, null);
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            getSupportActionBar().setCustomView(customNav, params);
        }
        // The action bar block above is skipped when there is no action bar. Binding still
        // happens either way.
        ButterKnife.bind( this );

        // The request starts as soon as the activity is created, and the progress bar is hidden
        // only when a callback arrives.
        FeedDataManager.getInstance().requestFeed(100, 0, new FeedCallback<FeedResult>() {
            @Override
            public void onSuccess(FeedResult data) {
                Analytics.logEvent("video_feed", "getVideoFeed", "success");
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
                onFeedLoaded(data);
            }

            @Override
            public void onFailure(FeedError error) {
                // On failure the event is logged, the progress bar hidden and the error shown,
                // whose Retry sends the same request again; onFeedLoaded is not called.
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
                Analytics.logEvent("video_feed", "getVideoFeed", "fail");
                // This is the anonymous callback itself, so Retry reuses it and a second failure
                // shows the dialog again.
                final FeedCallback<FeedResult> callback = this;
                // Skipped while the activity is finishing, when it should no longer open windows.
                if (!isFinishing()) {
                    new AlertDialog.Builder(BaseActivity.this)
                            .setMessage(R.string.feed_load_error)
                            .setPositiveButton(R.string.feed_retry, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (mProgressBar != null) {
                                        // The progress bar comes back while the retried request
                                        // runs.
                                        mProgressBar.setVisibility(View.VISIBLE);
                                    }
                                    FeedDataManager.getInstance().requestFeed(100, 0, callback);
                                }
                            })
                            .show();
                }
            }
        });
    }

    @OnClick(R.id.feed_back_iv)
    @Optional
    public void clickBack() {
        Analytics.logEvent("video_feed", "click", "back");
        onBackPressed();
    }

    /**
     * Called first in onCreate, before views are bound, so subclasses set up their content here.
     */
    protected abstract void initContent();

    /**
     * Called only after a successful load, once the progress bar is hidden.
     */
    protected abstract void onFeedLoaded(FeedResult data);

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause below, so the analytics agent sees each period the screen is
        // visible.
        UMGameAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMGameAgent.onPause(this);
    }
}
