/*
 * One order with its name, time and status, all mapped by Gson.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

public class Order {
    @SerializedName("name")
    public String name;

    @SerializedName("timestamp")
    public long timestamp;

    @SerializedName("status")
    public String status;
}
