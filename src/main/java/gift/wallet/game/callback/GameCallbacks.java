package gift.wallet.game.callback;

/**
 * Holds GameListener, through which a game screen sets up its views, shows the cooldown text and
 * starts a play.
 */
public interface GameCallbacks {
    interface GameListener {
        void initGameViews();

        void showCooldownText(String text);

        void onPlayStarted();
    }
}
