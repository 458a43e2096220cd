/*
 * Gson model for one balance change entry: user, timestamp, client name, reason, resulting balance
 * and change amount. Each field maps to the snake_case JSON key shown, and toString labels the
 * object BalanceRecord.
 */
package gift.wallet.modules.ifunapi.entity.balance;

import com.google.gson.annotations.SerializedName;

public class OfferDetails {

    @SerializedName(("user_id"))
    public String userId;

    @SerializedName("timestamp")
    public int timestamp;

    @SerializedName("client_name")
    public String clientName;

    @SerializedName("reason")
    public String reason;

    @SerializedName("balance")
    public int balance;

    @SerializedName("change")
    public int change;

    @Override
    public String toString() {
        return "BalanceRecord{" +
                "balance=" + balance +
                ", userId='" + userId + '\'' +
                ", timestamp=" + timestamp +
                ", clientName='" + clientName + '\'' +
                ", reason='" + reason + '\'' +
                ", change=" + change +
                '}';
    }
}
