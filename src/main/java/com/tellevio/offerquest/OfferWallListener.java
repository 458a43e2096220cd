/*
 * Implemented by the host and installed through OfferQuest.Config.setListener to receive each
 * offer's coin reward.
 */
package com.tellevio.offerquest;

import android.content.Context;

/**
 * The host app's listener: told when the daily coins of an offer have been added.
 */
public interface OfferWallListener {
    void onReward(Context context, String name, int coins);
}
