/*
 * Reads a script asset fully into memory and hands the text to a BridgeWebView, which injects it
 * into each page it loads.
 */
package com.evsavel.giftcommon.webview;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BridgeUtil {

    /**
     * Gives the web view the bridge script from the app's assets; the view runs it in each page it
     * finishes loading.
     */
    public static void loadLocalJs(BridgeWebView view, String assetPath) {
        try (InputStream in = view.getContext().getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1, and decodes only once the whole
            // asset is buffered, so multi-byte UTF-8 characters are never split.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            view.setBridgeScript(out.toString("UTF-8"));
        } catch (IOException e) {
            Log.e("BridgeUtil", "Cannot read " + assetPath, e);
        }
    }
}
