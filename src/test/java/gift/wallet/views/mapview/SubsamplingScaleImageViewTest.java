/*
 * Checks that SubsamplingScaleImageView reports level hot spots for taps at the coordinates the
 * map screen produces. The view is laid out 540 x 960 with its scale pinned to 0.5, so the 1080 x
 * 4800 asset is 540 x 2400 on screen. The requested centre of 8000, 8000 ends with the bottom of
 * the map in view. A tap is a down and an up 50 ms apart, the drag helper moves in four steps, and
 * the listener collects each reported level in order.
 */
package gift.wallet.views.mapview;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubsamplingScaleImageViewTest {

    /**
     * Filled by the listener in the order levels are reported, and compared as a whole at the end.
     */
    private final List<Integer> levels = new ArrayList<>();

    // as the map screen sets it up: scale pinned, centre past the bottom corner of the 1080 x 4800 map
    @Test
    public void aTapOnAHotSpotReportsItsLevelWherePanningLeftTheMap() {
        SubsamplingScaleImageView map = new SubsamplingScaleImageView(RuntimeEnvironment.getApplication());
        map.layout(0, 0, 540, 960);
        map.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        map.setMinScale(0.5f);
        map.setMaxScale(0.5f);
        map.setOnLevelClickListener(new OnLevelClickListener() {
            @Override
            public void onLevelSelected(int level) {
                levels.add(level);
            }
        });
        map.setImage(ImageSource.asset("map_bg.jpg"), new ImageViewState(0.5f, new PointF(8000, 8000), 0));

        // the bottom of the map shows: image y 4800 is view y 960, x is not moved (1080 * 0.5 = 540)
        tap(map, 0.3f * 540, 960 - (1 - 0.92f) * 2400);
        // A tap at 270, 700 hits no spot and adds nothing to the list.
        tap(map, 270, 700);
        // dragging down by 360 px brings the second spot (image y 0.77 * 4800) into view
        drag(map, 360);
        // After the drag, the second spot at 0.7 of the width and 0.77 of the height lies at x =
        // 378 and y = 960 + 360 - 0.23 * 2400 = 768, which reports level 1.
        tap(map, 0.7f * 540, 960 + 360 - (1 - 0.77f) * 2400);
        assertEquals("[0, 1]", levels.toString());
    }

    private static void tap(SubsamplingScaleImageView map, float x, float y) {
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void drag(SubsamplingScaleImageView map, float dy) {
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 4; i++) {
            // Four moves of dy / 4 each, 20 ms apart, then the up at the full offset, so the
            // gesture is taken as a pan rather than a tap.
            map.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, 100 + dy * i / 4, 0));
        }
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100 + dy, 0));
    }
}
