package com.brimevia.gameservice.service.game.request;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.net.ActionRequest;

/**
 * 邮箱与订单ID请求参数
 */
public class EmailOrderRequest extends ActionRequest{
    //邮箱
    @SerializedName("email")
    public String email;

    //订单ID
    @SerializedName("order_id")
    public long orderId;
}
