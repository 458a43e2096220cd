/*
 * One notification with its timestamp, optionally carrying an order or a balance record; Gson
 * leaves absent parts null.
 */
package com.brimevia.gameservice.service.game.pojo;

import com.brimevia.gameservice.service.user.pojo.BalanceRecord;
import com.brimevia.gameservice.service.user.pojo.Order;
import com.google.gson.annotations.SerializedName;

public class Notification {
    @SerializedName("timestamp")
    public long timestamp;

    @SerializedName("order")
    public Order order;

    @SerializedName("balance_record")
    public BalanceRecord balanceRecord;
}
