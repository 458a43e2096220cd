/*
 * Gson model for an HTTP error body; its error field becomes IfunApiError's server message.
 */
package gift.wallet.modules.ifunapi.response;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {

    @SerializedName("error")
    public String error;
}
