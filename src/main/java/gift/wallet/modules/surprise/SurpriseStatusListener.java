/*
 * Callback type for receiving a surprise's new status string.
 */
package gift.wallet.modules.surprise;

/**
 * Surprise status listener
 */

public interface SurpriseStatusListener {

    public abstract void onStatusChanged (String status);
}
