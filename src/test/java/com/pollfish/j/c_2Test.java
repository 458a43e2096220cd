/*
 * Exercises c_2 in two roles. In the first, a shown custom view is put on top of a container and
 * the screen orientation is locked until the view is hidden, then restored along with the
 * callback. In the second, a JavaScript prompt carrying a chosen prefix is routed to a registered
 * bridge object, and the method's return value goes back through the prompt result as JSON. Bridge
 * is the object the page's prompt calls by method name.
 */
package com.pollfish.j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class c_2Test {

    /** A JavaScript bridge, as the page calls it. */
    public static class Bridge {
        /**
         * The prompt names this method and passes "Ann", so the expected answer is "hello Ann".
         */
        public String greet(String name) {
            return "hello " + name;
        }
    }

    @Test
    public void fullscreenVideoTakesOverTheContainerUntilHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A known orientation is set first so the test can check that hiding the video restores
        // it.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        FrameLayout container = new FrameLayout(activity);
        container.addView(new View(activity));
        // The container already has one child, so after the video is added it must be the last
        // child. After hiding, exactly one child must remain.
        c_2 client = new c_2(activity, container, new View(activity), new b_2(activity));
        boolean[] toldHidden = {false};
        FrameLayout video = new FrameLayout(activity);

        // The callback only records that it was called. Hiding must call it.
        client.onShowCustomView(video, () -> toldHidden[0] = true);
        assertTrue(client.a());
        assertSame(video, container.getChildAt(container.getChildCount() - 1));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.getRequestedOrientation());

        // After c() returns true, the test requires the video to be gone, the orientation to be
        // back to portrait and the callback to have run.
        assertTrue(client.c());
        assertFalse(client.a());
        assertEquals(1, container.getChildCount());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue(toldHidden[0]);
    }

    @Test
    public void promptWithTheBridgePrefixReachesItsHandler() {
        c_2 client = new c_2();
        // Registers the bridge under the prefix "pf:". Only prompts whose message starts with it
        // are meant for the bridge.
        client.a(new Bridge(), "pf:", true);
        String[] confirmed = {null};
        // The result records the string it was confirmed with, so the bridge's answer can be read
        // back.
        JsPromptResult result = new JsPromptResult(done -> confirmed[0] = ((JsPromptResult) done).getStringResult());

        // Without the prefix, the prompt is left to the default handling and false is returned.
        assertFalse(client.onJsPrompt(null, "about:blank", "{\"name\":\"greet\",\"args\":[\"Ann\"]}", "", result));
        // With the prefix, the JSON after it names the method and its arguments, and the handler
        // takes the prompt.
        assertTrue(client.onJsPrompt(null, "about:blank", "pf:{\"name\":\"greet\",\"args\":[\"Ann\"]}", "", result));
        assertEquals("{\"result\":\"hello Ann\"}", confirmed[0]);
    }
}
