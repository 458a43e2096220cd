/*
 * Holds the numbers of one level-up in public fields. The constructor copies its six arguments and
 * fills three alias fields: previousLevel from oldLevel, and currentLevel and value from newLevel.
 */
package gift.wallet.game.session;

/**
 * The record of one level-up, stored through AppPreferences until its dialogs have shown. Readers
 * name the levels two ways: newLevel is also currentLevel and value, oldLevel also previousLevel.
 */
public class LevelUpInfo {
    public int oldLevel;
    public int newLevel;
    public int coins;
    public int currentLevelExp;
    public int newLevelExp;
    public int levelUpNeedExp;

    /**
     * These aliases are set only in the constructor, so a later write to oldLevel or newLevel does
     * not change them, and a write to them does not change those fields.
     */
    public int previousLevel;
    public int currentLevel;
    public int value;

    public LevelUpInfo(int oldLevel, int newLevel, int coins, int currentLevelExp, int newLevelExp,
                        int levelUpNeedExp) {
        this.oldLevel = oldLevel;
        this.newLevel = newLevel;
        this.coins = coins;
        this.currentLevelExp = currentLevelExp;
        this.newLevelExp = newLevelExp;
        this.levelUpNeedExp = levelUpNeedExp;
        previousLevel = oldLevel;
        currentLevel = newLevel;
        value = newLevel;
    }
}
