/*
 * Carries one string answer back to whoever made a bridge call.
 */
package com.evsavel.giftcommon.webview;

public interface BridgeCallback {
    void onResult(String data);
}
