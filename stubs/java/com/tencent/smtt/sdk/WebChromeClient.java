package com.tencent.smtt.sdk;

/**
 * Stand-in for the Tencent X5 WebChromeClient.
 */
public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }
}
