package gift.wallet.game.session;

public class GameStats {
    public int firstValue;
    public int secondValue;
    public int thirdValue;
    public int fourthValue;
    public int fifthValue;

    public GameStats(int firstValue, int secondValue, int thirdValue, int fourthValue, int fifthValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.fifthValue = fifthValue;
    }

    @Override
    public String toString() {
        // Joins the five values with '|' separators. For example, 1,2,3,4,5 gives "| 1|2|3|4|5|".
        return "| " + firstValue + "|" + secondValue + "|" + thirdValue + "|" + fourthValue + "|" + fifthValue + "|";
    }
}
