/*
 * Type the app implements to answer named calls from a page.
 */
package com.evsavel.giftcommon.webview;

/**
 * Handles a call from the page; the callback answers it.
 */
public interface BridgeHandler {
    void handle(String data, BridgeCallback callback);
}
