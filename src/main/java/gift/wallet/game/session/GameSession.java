package gift.wallet.game.session;

import gift.wallet.modules.preferences.AppPreferences;

/**
 * Eager process-wide singleton. The session lives only in memory, while the listener is stored
 * through AppPreferences and so is kept apart from the session.
 */
public class GameSession {
    private static GameSession mInstance = new GameSession();

    private GameStats session = null;

    private GameSession(){

    }

    public static GameSession getInstance() {
        return mInstance;
    }

    public boolean hasSession(){
        return session != null;
    }

    public void clearSession(){
        session = null;
    }

    public GameStats getSession(){
        return session;
    }

    public void setSession(GameStats newSession){
        session = newSession;
    }

    public void clearListener() {
        AppPreferences.getInstance().saveUpgradeDialogInfo((GameListener) null);
    }

    public void setListener(GameListener listener) {
        AppPreferences.getInstance().saveUpgradeDialogInfo(listener);
    }

    public GameListener getListener() {
        return AppPreferences.getInstance().getUpgradeDialogInfo();
    }
}
