package gift.wallet.game.callback;

/**
 * Holds GameListener, which reports ready, an error message, or cancellation.
 */
public interface GameCallbacks {
    interface GameListener {
        void onReady();

        void onError(String message);

        void onCancel();
    }
}
