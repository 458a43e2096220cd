/*
 * Checks WheelView scrolling with a five-item cyclic adapter, three visible items and a 100 x 300
 * layout. A listener counts scroll starts in events[0] and finishes in events[1]. The slot spin is
 * modelled as a scroll followed by rotates, each over 80 plus the target minus the current item,
 * and the whole chain must count one start and one finish. A second case checks that a drag does
 * not move a disabled wheel and moves an enabled one by one item. Time moves only by idling the
 * main looper.
 */
package gift.wallet.views.slotsmania.wheel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import gift.wallet.views.slotsmania.wheel.adapter.BaseWheelAdapter;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    private WheelView wheel;
    /**
     * Index 0 counts onScrollingStarted calls and index 1 counts onScrollingFinished calls.
     */
    private final int[] events = new int[2];

    @Before
    public void setUp() {
        wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setViewAdapter(new BaseWheelAdapter() {
            @Override
            public int getItemsCount() {
                return 5;
            }

            @Override
            public View getItemView(int index, View cachedView, ViewGroup parent) {
                // Reuses the recycled view when one is given, else builds a bare View.
                return cachedView != null ? cachedView : new View(parent.getContext());
            }
        });
        wheel.setVisibleItems(3);
        wheel.setCyclic(true);
        // At this layout, the 100 px drag in the second test moves the wheel by one item.
        wheel.layout(0, 0, 100, 300);
        wheel.addScrollingListener(new WheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView w) {
                events[0]++;
            }

            @Override
            public void onScrollingFinished(WheelView w) {
                events[1]++;
            }
        });
    }

    private static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // the slot screen's spin: a long scroll, then rotate re-aims it from where it is, at 80 + symbol
    @Test
    public void scrollThenRotateLandsOnTheItemAskedForWithOneStartAndOneFinish() {
        wheel.setCurrentItem(3);
        // From item 3, scrolling 80 + 2 - 3 = 79 items on a cyclic five-item wheel aims at (3 +
        // 79) mod 5 = 2.
        wheel.scroll(80 + 2 - wheel.getCurrentItem(), 4000);
        run(1000);
        // Rotate re-aims the running scroll from the current item toward item 4. No finish may be
        // counted while the wheel is still moving.
        wheel.rotate(80 + 4 - wheel.getCurrentItem(), 4000);
        run(1500);
        assertEquals(0, events[1]);
        // A second, shorter rotate ends the chain. After five seconds the wheel rests on 4 with a
        // single start and a single finish.
        wheel.rotate(80 + 4 - wheel.getCurrentItem(), 1000);
        run(5000);
        assertEquals(4, wheel.getCurrentItem());
        assertEquals(1, events[0]);
        assertEquals(1, events[1]);

        // A new scroll after the wheel has stopped counts as a new start and finish. 80 + 1 - 4 =
        // 77 items gives (4 + 77) mod 5 = 1.
        wheel.scroll(80 + 1 - wheel.getCurrentItem(), 2000);
        run(3000);
        assertEquals(1, wheel.getCurrentItem());
        assertEquals(2, events[0]);
        assertEquals(2, events[1]);
    }

    @Test
    public void onlyAnEnabledWheelCanBeDragged() {
        wheel.setCurrentItem(2);
        // A disabled wheel ignores the drag entirely and starts no scroll.
        wheel.setEnabled(false);
        drag(100);
        assertEquals(2, wheel.getCurrentItem());
        assertEquals(0, events[0]);

        wheel.setEnabled(true);
        drag(100);
        // Enabled, the same 100 px drag moves it from 2 to 3 and ends with one counted finish.
        assertEquals(3, wheel.getCurrentItem());
        assertEquals(1, events[1]);
    }

    private void drag(float dy) {
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 100 + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 100 + dy, 0));
        // Half a second lets the wheel settle after the up event, so its finish is counted before
        // the assertions.
        run(500);
    }
}
