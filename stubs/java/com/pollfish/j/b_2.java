// Stand-in for the Pollfish SDK's survey web view, which c_2 is given.
package com.pollfish.j;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web view that shows the survey page; the page needs JavaScript.
 */
public class b_2 extends WebView {
    public b_2(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }
}
