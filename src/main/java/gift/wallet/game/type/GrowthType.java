/*
 * Maps each game type to the key GameController sends as its only id to the server.
 */
package gift.wallet.game.type;

public enum GrowthType {
    Slot("SlotsGrowth"),
    Spin("LuckySpinGrowth"),
    FIREFINGGER("QuickHitGrowth");

    private String key;

    GrowthType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
