/*
 * Plain record of one gift entry, holding its time, gift and status as strings, each with a getter
 * and setter. No field is checked or converted on the way in or out.
 */
package gift.wallet.views.holder;

public class MyGiftRecord {
    private String time;
    private String gift;
    private String status;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getGift() {
        return gift;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
