/*
 * Scrolls the list diagonally by itself, 3 pixels on each axis every 12 ms, until it is stopped.
 * startPolling and stopPolling set two flags, and the queued runnable checks both before each
 * step. The runnable re-posts itself after each step, so one start keeps the loop going. Touch
 * handling pauses the scroll on a press and resumes it on release.
 */
package gift.wallet.views.customviews;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class AutoPollRecyclerView extends RecyclerView {

    /**
     * Created once per view and reused for every post, so removeCallbacks in stopPolling finds and
     * cancels the queued instance.
     */
    private AutoPollRunnable pollTask = new AutoPollRunnable(this);
    private boolean polling;
    private boolean resumePending;

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startPolling() {

        if (polling) {
           stopPolling();
        }
        // Cleared by stopPolling, so a touch release restarts only what a touch paused.
        resumePending = true;

        this.polling = true;
        // At 3 px per 12 ms the list moves about 250 px per second on each axis.
        postDelayed(pollTask, 12);
    }

    public void stopPolling() {
        this.polling = false;
        resumePending = false;
        removeCallbacks(pollTask);
    }

    public boolean isPolling() {
        return polling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press during polling marks the scroll for resumption, so a press on a
                // stopped list leaves it stopped after release.
                if (polling) {
                    stopPolling();
                    resumePending = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                if (resumePending) {
                    startPolling();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    private static class AutoPollRunnable implements Runnable {

        private final WeakReference<AutoPollRecyclerView> viewRef;
        private boolean rtl = false;

        private AutoPollRunnable(AutoPollRecyclerView view) {
            viewRef = new WeakReference<>(view);
            // Read once from the default locale when the view is built, so a later locale change
            // does not flip the horizontal direction.
            rtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        }

        @Override
        public void run() {
            final AutoPollRecyclerView recyclerView = viewRef.get();
            if (recyclerView != null && recyclerView.polling && recyclerView.resumePending) {
                // Scroll diagonally, mirrored horizontally for right-to-left locales
                if (rtl) {
                    recyclerView.scrollBy(-3, 3);
                } else {
                    recyclerView.scrollBy(3, 3);
                }
                recyclerView.postDelayed(recyclerView.pollTask, 12);
            }
        }

    }
}
