/*
 * Gson mapping of a balance history answer: a list of BalanceRecord entries under records.
 */
package com.brimevia.gameservice.service.game.response;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.user.pojo.BalanceRecord;

import java.util.List;

public class BalanceResponse {
    @SerializedName("records")
    public List<BalanceRecord> records;
}
