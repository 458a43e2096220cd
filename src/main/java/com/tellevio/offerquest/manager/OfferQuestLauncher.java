/*
 * A single-method contract for opening the offer screen, implemented by DefaultOfferQuestLauncher.
 */
package com.tellevio.offerquest.manager;

public interface OfferQuestLauncher {
    void launch();
}
