/*
 * Checks that AppConfig.startFeedActivity chooses the feed activity from the last flag given to
 * AppConfig.init, starting the landscape or portrait feed from the calling activity.
 */
package com.fenvero.videofeed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.fenvero.videofeed.activity.VideoFeedHorizontalActivity;
import com.fenvero.videofeed.activity.VideoFeedVerticalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void startFeedActivityOpensTheFeedOfTheChosenOrientation() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The last argument is true here, so the landscape feed is expected.
        AppConfig.init(caller, "user-7", "Gift Wallet", "FOKSandwich", false, true);
        AppConfig.startFeedActivity(caller);
        assertEquals(VideoFeedHorizontalActivity.class.getName(),
                shadowOf(caller).getNextStartedActivity().getComponent().getClassName());

        // The same values with the last argument false must switch to the portrait feed. The
        // latest init wins.
        AppConfig.init(caller, "user-7", "Gift Wallet", "FOKSandwich", false, false);
        AppConfig.startFeedActivity(caller);
        assertEquals(VideoFeedVerticalActivity.class.getName(),
                shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
    }
}
