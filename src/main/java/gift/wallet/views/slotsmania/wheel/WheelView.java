/*
 * Draws a vertical reel of adapter item views around a fractional position, and animates that
 * position with a Runnable that reposts itself on a main-thread Handler. Spins, re-aims and drags
 * all end in setPosition, which bounds the position, works out the centre item and tells the
 * change listeners. Scroll listeners hear a start when scrolling turns on and a finish when a
 * motion runs to its end. A new motion or a touch down cancels the running one, and the motion
 * field marks which Runnable is current. Each frame asks the adapter for the view in every visible
 * slot, handing back that slot's earlier view.
 */
package gift.wallet.views.slotsmania.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import gift.wallet.views.slotsmania.wheel.adapter.BaseWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical reel of adapter items. Moving the position forward rolls the items downwards.
 * scroll(n, ms) starts a spin that comes to rest n items further on; rotate(n, ms) re-aims a
 * spin that is running, measured from the item now at the centre, without telling the scrolling
 * listeners again. An enabled wheel can also be dragged.
 */
public class WheelView extends View {

    /**
     * Duration of the snap to the nearest item after a drag ends.
     */
    private static final int JUSTIFY_TIME = 200;
    /**
     * Delay between animation frames, roughly sixty frames a second.
     */
    private static final int FRAME_TIME = 16;

    private BaseWheelAdapter adapter;
    private int visibleItems = 5;
    private boolean cyclic;
    private boolean showShadow = true;
    /** Item at the centre, with the fraction of the way to the next; not wrapped. */
    private double position;
    /**
     * Wrapped index of round(position), kept in step by setPosition; change listeners fire only
     * when it changes.
     */
    private int currentItem;
    /**
     * True from the start notice until finishScrolling, so a running spin or drag is not announced
     * twice.
     */
    private boolean scrolling;
    /**
     * The only Motion allowed to move the wheel; null when none runs.
     */
    private Motion motion;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float lastTouchY;
    /**
     * One cached view per drawn slot, passed back to the adapter as cachedView. It is reallocated
     * when visibleItems changes the slot count.
     */
    private View[] itemViews = new View[0];
    /**
     * Never added to a window or laid out; it only serves as the parent argument to the adapter.
     */
    private final LinearLayout itemsParent;
    private final GradientDrawable topShadow = new GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xAA000000, 0x00000000});
    private final GradientDrawable bottomShadow = new GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0xAA000000, 0x00000000});
    private final List<WheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<WheelChangeListener> changingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsParent = new LinearLayout(context);
    }

    public void setViewAdapter(BaseWheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        invalidate();
    }

    public void addScrollingListener(WheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addChangingListener(WheelChangeListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Jumps without animation, yet change listeners still hear the move.
        setPosition(normalize(index));
    }

    public void scroll(int items, int time) {
        // A spin in progress is cut short and reported finished first, so listeners see finished
        // and then started. The new spin counts from the item nearest the stopped position.
        if (scrolling) {
            stopAnimator();
            finishScrolling();
        }
        moveBy(items, time);
    }

    public void rotate(int items, int time) {
        // Re-aims from the current position. No new start notice is sent while scrolling; from
        // rest, it acts like scroll.
        moveBy(items, time);
    }

    private void moveBy(int items, int time) {
        stopAnimator();
        if (!scrolling) {
            scrolling = true;
            // Iterates over a copy so a listener may add listeners during the callback without a
            // ConcurrentModificationException.
            for (WheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
        // The target counts from the nearest whole item, so every move ends exactly on an item.
        // Position 3.4 with items 10 ends at 13, and with items 0 it snaps to 3.
        motion = new Motion(position, Math.round(position) + items, time);
        // The first frame runs at once, in the caller's thread; later frames are posted.
        motion.run();
    }

    private void stopAnimator() {
        if (motion != null) {
            handler.removeCallbacks(motion);
            motion = null;
        }
    }

    /** One move of the wheel, slowing down to a stop on the target item. */
    private final class Motion implements Runnable {
        private final double from;
        private final double to;
        private final int time;
        private final long start = SystemClock.uptimeMillis();

        Motion(double from, double to, int time) {
            this.from = from;
            this.to = to;
            this.time = time;
        }

        @Override
        public void run() {
            // Keeps a frame of a motion that is no longer current from moving the wheel.
            if (motion != this) {
                return;
            }
            // Fraction of the duration elapsed, capped at 1. A time of 0 or less jumps straight to
            // the target.
            float t = time <= 0 ? 1f : Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) time);
            // Ease-out curve 1-(1-t)^2: at t = 0.5 the wheel has covered 75 percent of the way,
            // and its speed falls to zero at the end.
            setPosition(from + (to - from) * (1 - (1 - t) * (1 - t)));
            if (t < 1f) {
                handler.postDelayed(this, FRAME_TIME);
            } else {
                // Cleared before finishScrolling, so a listener that starts a new scroll there
                // keeps its motion.
                motion = null;
                finishScrolling();
            }
        }
    }

    private void finishScrolling() {
        scrolling = false;
        for (WheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int normalize(int index) {
        int count = itemsCount();
        if (count == 0) {
            return 0;
        }
        // Cyclic wheels wrap with a double modulo that handles negative values: with count 10,
        // index -3 gives 7. Non-cyclic wheels clamp to 0..count-1. With no items, the result is 0.
        return cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
    }

    private void setPosition(double value) {
        if (!cyclic) {
            // Non-cyclic positions stay between the first and last item, so drags and spins stop
            // at the ends.
            value = Math.max(0, Math.min(Math.max(0, itemsCount() - 1), value));
        }
        position = value;
        // Rounds, then wraps: 12.6 on a cyclic wheel of 10 items gives item 3.
        int item = normalize((int) Math.round(value));
        if (item != currentItem) {
            int old = currentItem;
            currentItem = item;
            for (WheelChangeListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, item);
            }
        }
        invalidate();
    }

    private int getItemHeight() {
        // Integer division, so a 500-pixel view showing 3 items gets 166-pixel items. Zero visible
        // items turns off drawing and touch.
        return visibleItems > 0 ? getHeight() / visibleItems : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int itemHeight = getItemHeight();
        // Disabled, empty or unmeasured wheels decline the gesture so it can go elsewhere.
        if (!isEnabled() || itemsCount() == 0 || itemHeight == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch down halts any spin in place. scrolling stays on, and the finish notice
                // waits until the release snap completes.
                stopAnimator();
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Stops parent views such as scroll containers from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (WheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                        listener.onScrollingStarted(this);
                    }
                }
                // Dragging down by one item height moves the position forward by exactly one item,
                // matching the downward roll.
                setPosition(position + (event.getY() - lastTouchY) / itemHeight);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    // Snaps to the nearest item; the finish notice follows when that motion ends.
                    // A tap with no move while at rest does nothing.
                    moveBy(0, JUSTIFY_TIME);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = getItemHeight();
        if (itemsCount() == 0 || itemHeight == 0) {
            return;
        }
        // Draws one extra item above and below the visible ones, so items partly shown at the
        // edges appear while rolling. Five visible items give half = 3 and 7 slots.
        int half = visibleItems / 2 + 1;
        if (itemViews.length != 2 * half + 1) {
            itemViews = new View[2 * half + 1];
        }
        // Uses floor rather than a cast, so negative cyclic positions split correctly: -0.25 gives
        // item -1 with fraction 0.75.
        int first = (int) Math.floor(position);
        float fraction = (float) (position - first);
        float centerTop = (getHeight() - itemHeight) / 2f;
        for (int k = -half; k <= half; k++) {
            int index = first + k;
            // Slots past either end of a non-cyclic wheel are left empty.
            if (!cyclic && (index < 0 || index >= itemsCount())) {
                continue;
            }
            int slot = k + half;
            View view = adapter.getItemView(normalize(index), itemViews[slot], itemsParent);
            itemViews[slot] = view;
            view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, getWidth(), itemHeight);
            canvas.save();
            // the next item sits above the current one, so a forward move rolls downwards
            canvas.translate(0, centerTop - (k - fraction) * itemHeight);
            view.draw(canvas);
            canvas.restore();
        }
        // Shadows are drawn last, over the top and bottom item rows.
        if (showShadow) {
            topShadow.setBounds(0, 0, getWidth(), itemHeight);
            bottomShadow.setBounds(0, getHeight() - itemHeight, getWidth(), getHeight());
            topShadow.draw(canvas);
            bottomShadow.draw(canvas);
        }
    }
}
