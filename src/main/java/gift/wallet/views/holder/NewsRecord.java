/*
 * Plain record of one news entry: a time string and a message string, each with a getter and
 * setter.
 */
package gift.wallet.views.holder;

public class NewsRecord {
    private String time;
    private String message;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
