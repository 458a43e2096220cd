/*
 * Gson target for the JSON body of a custom push message: each field is filled from the key named
 * in its SerializedName annotation and stays null when that key is absent. PushManager reads
 * alert, type and balance.
 */
package gift.wallet.modules.push.payload;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.ifunapi.entity.balance.OfferDetails;

public class OffersNotification {

    @SerializedName("action")
    public String action;

    @SerializedName("sound")
    public String sound;

    @SerializedName("balance")
    public OfferDetails balance;

    @SerializedName("type")
    public String type;

    @SerializedName("alert")
    public String alert;

    @Override
    public String toString() {
        // The balance field is printed under the label balanceRecord.
        return "OffersNotification{" +
                "action='" + action + '\'' +
                ", sound='" + sound + '\'' +
                ", balanceRecord=" + balance +
                ", type='" + type + '\'' +
                ", alert='" + alert + '\'' +
                '}';
    }
}
