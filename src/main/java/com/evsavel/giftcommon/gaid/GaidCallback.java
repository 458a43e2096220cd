/*
 * Result of an advertising id lookup: onSuccess with the id, otherwise onError.
 */
package com.evsavel.giftcommon.gaid;

public interface GaidCallback {
    void onError();

    void onSuccess(String gaid);
}
