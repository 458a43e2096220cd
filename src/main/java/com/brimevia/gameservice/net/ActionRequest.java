/*
 * Gson-mapped request body that tags a server action with the client name, the fixed client
 * version and the creation time in epoch milliseconds. Field initializers set those three whenever
 * either constructor runs.
 */
package com.brimevia.gameservice.net;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.core.config.SdkConfig;

public class ActionRequest {

    @SerializedName("client_name")
    public String clientName = SdkConfig.getInstance().getClientName();

    @SerializedName("client_version")
    public String clientVersion = "3.0";

    @SerializedName("timestamp")
    public long timestamp = System.currentTimeMillis();

    @SerializedName("action")
    public String action;

    public ActionRequest() {

    }

    public ActionRequest(String action) {
        this();
        this.action = action;
    }
}
