/*
 * Callback with a single completion notice that carries no result value.
 */
package gift.wallet.modules.ifunapi;

public interface VoidCallback {
    void onComplete();
}
