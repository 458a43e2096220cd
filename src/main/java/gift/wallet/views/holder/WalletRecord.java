/*
 * Plain record of one wallet entry: integer amount and change, plus source and time strings. Each
 * field has a getter and setter, and no value is checked or converted on the way in or out.
 */
package gift.wallet.views.holder;

public class WalletRecord {

    private int amount;
    private int change;
    private String source;
    private String time;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getChange() {
        return change;
    }

    public void setChange(int change) {
        this.change = change;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
