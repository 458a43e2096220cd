/*
 * Holds the crane machine page's URL from the cards configuration.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

public class CardConfig {
    @SerializedName("crane_machine_url")
    public String craneMachineUrl;
}
