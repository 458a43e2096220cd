/*
 * Receives a result as a code, two currency strings and an amount.
 */
package com.fenlania.api;

public interface ResultListener {
    void onResult(int resultCode, String currency, String virtualCurrency, int amount);
}
