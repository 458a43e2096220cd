/*
 * Lets a caller of the offer load learn when the list is ready to read.
 */
package com.tellevio.offerquest.manager.offerquest;

/**
 * Told when the offer list has been loaded and saved.
 */
public interface OfferLoadCallback {
    void onLoaded();
}
