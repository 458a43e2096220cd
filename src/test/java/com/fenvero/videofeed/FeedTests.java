/*
 * Shared helpers for the video feed tests. They wait on the main looper until an answer from the
 * test server has been handled, click a view and drain what the click posted, and search the
 * captured log for an analytics event by action and label.
 */
package com.fenvero.videofeed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waiting for the stand-in's answers, and the feed's analytics events. */
public final class FeedTests {

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Each of the 500 rounds moves the looper clock 20 ms and also sleeps 20 ms of real time,
        // giving network threads about ten seconds in total to post their results.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Clicks and lets the click listener take the next click (ButterKnife's debounce). */
    public static void click(View view) {
        view.performClick();
        // Idling after the click runs anything the click posted, such as the re-enabling of the
        // listener, so a second click in the same test is not swallowed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the video_feed event with this action and label was sent. */
    public static boolean logged(String action, String label) {
        // Events are read back from the log lines written under this tag. A match needs the "event
        // video_feed" prefix and both the action and the label in the same line.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            if (item.msg.startsWith("event video_feed") && item.msg.contains("action=" + action)
                    && item.msg.contains("label=" + label)) {
                return true;
            }
        }
        return false;
    }
}
