/*
 * Plain record of one invite with its time, device and integer status. time and device have
 * getters and setters; status has only a getter.
 */
package gift.wallet.views.holder;

public class InviteRecord {

    private String time;
    private int status;
    private String device;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public int getStatus() {
        return status;
    }
}
