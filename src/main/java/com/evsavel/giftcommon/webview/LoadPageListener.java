/*
 * Reports the start, end and failure of page loads in BridgeWebView.
 */
package com.evsavel.giftcommon.webview;

public interface LoadPageListener {
    void onPageStarted();

    void onPageFinished();

    void onPageError(String url);
}
