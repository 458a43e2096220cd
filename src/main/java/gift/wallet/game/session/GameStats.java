/*
 * Holds five integers describing a level change: the old and new experience, the old level, and
 * the old and new experience needed to level up. toString joins them between pipe characters.
 */
package gift.wallet.game.session;

public class GameStats {
    public int oldLevelExp;
    public int newLevelExp;
    public int oldLevel;
    public int oldLevelUpNeedExp;
    public int newLevelUpNeedExp;

    public GameStats(int oldLevelExp, int newLevelExp, int oldLevel, int oldLevelUpNeedExp, int newLevelUpNeedExp) {
        this.oldLevelExp = oldLevelExp;
        this.newLevelExp = newLevelExp;
        this.oldLevel = oldLevel;
        this.oldLevelUpNeedExp = oldLevelUpNeedExp;
        this.newLevelUpNeedExp = newLevelUpNeedExp;
    }

    @Override
    public String toString() {
        return "| " + oldLevelExp + "|" + newLevelExp + "|" + oldLevel + "|" + oldLevelUpNeedExp + "|" + newLevelUpNeedExp + "|";
    }
}
