/*
 * Lists the three states GameController moves between: ready, busy and cooldown.
 */
package gift.wallet.game.type;

public enum GameState {
    READY("ready"),
    BUSY("busy"),
    COOLDOWN("cooldown");

    private String value;

    GameState(String s) {
        value = s;
    }
}
