/*
 * Gson target wrapping the list of orders found under the orders key.
 */
package com.brimevia.gameservice.service.game.response;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.user.pojo.Order;

import java.util.List;

/**
 * 响应订单（orders）
 */
public class OrdersResponse {
    @SerializedName("orders")
    public List<Order> orders;
}
