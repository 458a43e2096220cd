/*
 * Gson target for a crane machine play result that bundles the order, the full user, the win flag
 * and a balance record, each under its own JSON key.
 */
package com.brimevia.gameservice.service.game.response;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.user.pojo.BalanceRecord;
import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;
import com.brimevia.gameservice.service.user.pojo.Order;

/**
 * 起重机游戏响应模型
 */
public class CranemachinePlayGameResponse {
    // 订单信息
    @SerializedName("order")
    public Order order;

    // 用户信息
    @SerializedName("user")
    public FullyUserInfo user;

    // 是否赢得
    @SerializedName("is_win")
    public boolean isWin;

    // 余额记录
    @SerializedName("balance_record")
    public BalanceRecord balanceRecord;


    @Override
    public String toString() {
        // The label reads CranemachinePlayGameResp and names the user field fullyUserInfo, so log
        // text differs from the class and field names; nested objects print through their own
        // toString.
        return "CranemachinePlayGameResp{" +
                "order=" + order +
                ", fullyUserInfo=" + user +
                ", isWin=" + isWin +
                ", balanceRecord=" + balanceRecord +
                '}';
    }
}
