package gift.wallet.game.session;

import gift.wallet.modules.preferences.AppPreferences;

/**
 * Eager process-wide singleton. The session lives only in memory, while the level-up is stored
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

    public void clearLevelUp() {
        AppPreferences.getInstance().saveUpgradeDialogInfo(null);
    }

    public void setLevelUp(LevelUpInfo levelUp) {
        AppPreferences.getInstance().saveUpgradeDialogInfo(levelUp);
    }

    public LevelUpInfo getLevelUp() {
        return AppPreferences.getInstance().getUpgradeDialogInfo();
    }
}
