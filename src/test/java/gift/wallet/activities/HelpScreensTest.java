package gift.wallet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gift.wallet.R;

/** How to use and the terms of service: each opens and closes. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

    @Test
    public void howToUseClosesOnItsButtonAndTheTermsShowTheBundledPageUntilBack() throws Exception {
        Activity howToUse = Robolectric.buildActivity(HowToUseActivity.class).setup().get();
        howToUse.findViewById(R.id.how_to_use_btn).performClick();
        assertTrue(howToUse.isFinishing());

        TosActivity tos = Robolectric.buildActivity(TosActivity.class).setup().get();
        assertEquals("file:///android_asset/ToS.html", shadowOf((WebView) tos.findViewById(R.id.tos_webview)).getLastLoadedUrl());
        tos.getAssets().open("ToS.html").close();
        tos.onBackPressed();
        assertTrue(tos.isFinishing());
    }
}
