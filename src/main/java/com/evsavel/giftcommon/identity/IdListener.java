/*
 * Gets the loaded id through onLoaded, or onError when there is none.
 */
package com.evsavel.giftcommon.identity;

public interface IdListener {
    void onError();

    void onLoaded(String id);
}
