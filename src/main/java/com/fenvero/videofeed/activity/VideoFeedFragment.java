/*
 * Shows the video feed as a vertical list in portrait. Creating the view forces portrait, builds
 * the RecyclerView with its adapter and visibility presenter, requests the feed, and registers on
 * the EventBus. Scroll callbacks drive the presenter, a loaded result fills the adapter, and a
 * failure shows a dialog whose Retry button requests the feed again. The adapter reports attached
 * video holders through registerHolder and unregisterHolder, and a PauseVideoEvent releases every
 * holder in that list. The EventBus registration made in onCreateView is undone in onDestroyView.
 */
package com.fenvero.videofeed.activity;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.fenvero.videofeed.R;
import com.fenvero.videofeed.data.FeedCallback;
import com.fenvero.videofeed.data.FeedDataManager;
import com.fenvero.videofeed.data.FeedError;
import com.fenvero.videofeed.data.response.FeedResult;
import com.fenvero.videofeed.holder.VideoFeedItemViewHolder;
import com.fenvero.videofeed.model.PauseVideoEvent;
import com.fenvero.videofeed.visibility.calculator.VideoFeedPresenter;
import com.fenvero.videofeed.scroll.RecyclerLayoutAccessor;
import com.evsavel.giftcommon.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoFeedFragment extends Fragment {

    private VideoFeedAdapter adapter;
    /**
     * Static, so all instances share one value; this class only resets it to false, in onResume.
     */
    public static boolean forceMute = false;
    RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * The latest scroll state, set in onScrollStateChanged and passed to the presenter on each
     * onScrolled call.
     */
    private int scrollState;

    /**
     * Holders attached to the window, added and removed through the adapter's attach and detach
     * callbacks.
     */
    private List<VideoFeedItemViewHolder> attachedHolders = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // Portrait is only requested when the activity is not already in portrait.
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        View rootView = inflater.inflate(R.layout.activity_recycler_view, container, false);
        initViews(rootView);
        loadFeed();
        Analytics.logEvent("video_feed", "type", "port");
        // EventBus throws if this object registers again while still registered, so the unregister
        // in onDestroyView must run before the view is created again.
        EventBus.getDefault().register(this);
        return rootView;
    }

    private void initViews(View view) {
        progressBar = view.findViewById(R.id.progress_bar);
        recyclerView = view.findViewById(R.id.recycler_view);
        setupRecyclerView(recyclerView);
    }

    private void setupRecyclerView(RecyclerView recycler) {
        // Passing this fragment turns on the adapter's holder attach and detach reporting.
        adapter = new VideoFeedAdapter(recycler, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        // The presenter reads holders through the adapter as an ItemProvider and reads visible
        // positions through the layout accessor.
        final VideoFeedPresenter presenter = new VideoFeedPresenter(adapter, new RecyclerLayoutAccessor(layoutManager, recycler));

        recycler.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                // When the list is empty, the presenter is not asked to check visibility after
                // scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getItemCount() > 0) {
                    presenter.onScrollIdle();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Passes the state stored by onScrollStateChanged, not anything derived from dx or
                // dy.
                presenter.onScrolled(scrollState);
            }
        });
    }

    private void loadFeed() {
        FeedDataManager.getInstance().requestFeed(100, 0L, new FeedCallback<FeedResult>() {
            @Override
            public void onSuccess(FeedResult result) {
                Analytics.logEvent("video_feed", "getVideoFeed", "success");
                // The progress bar is null only if the layout has no view with that id.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                showFeed(result);
            }

            @Override
            public void onFailure(FeedError error) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                Analytics.logEvent("video_feed", "getVideoFeed", "fail");
                // The error is shown while the fragment is on screen; Retry loads the feed again.
                if (isAdded()) {
                    // Each failed request, including a retried one, opens a new dialog.
                    new AlertDialog.Builder(getActivity())
                            .setMessage(R.string.feed_load_error)
                            .setPositiveButton(R.string.feed_retry, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (progressBar != null) {
                                        // The spinner is shown again because the earlier callback
                                        // hid it before the dialog opened.
                                        progressBar.setVisibility(View.VISIBLE);
                                    }
                                    loadFeed();
                                }
                            })
                            .show();
                }
            }
        });

    }


    private void showFeed(FeedResult result) {
        // A null list leaves the adapter's current items unchanged; an empty list replaces them
        // and clears the list.
        if (result.items != null) {
            adapter.setItems(result.items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Releases every video holder currently attached to the list.
     *
     * @param event the posted pause event
     */
    @Subscribe
    public void pauseVideo(PauseVideoEvent event) {
        Log.d("videoFeed", "pauseVideo: " + attachedHolders.size());
        // Releases only the holders currently attached; detached holders were already removed from
        // the list.
        for (VideoFeedItemViewHolder holder : attachedHolders) {
            holder.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen clears the shared mute flag.
        forceMute = false;
    }

    public void registerHolder(VideoFeedItemViewHolder holder) {
        this.attachedHolders.add(holder);
    }

    public void unregisterHolder(VideoFeedItemViewHolder holder) {
        // Removes one occurrence; a holder that is not in the list is ignored.
        if (attachedHolders.contains(holder)) {
            attachedHolders.remove(holder);
        }
    }
}
