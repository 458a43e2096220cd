/*
 * One balance history entry: a change amount, its reason, a timestamp and a balance value.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

public class BalanceRecord {
    @SerializedName("change")
    public int change;

    @SerializedName("reason")
    public String reason;

    @SerializedName("timestamp")
    public long timestamp;

    @SerializedName("balance")
    public int balance;
}
