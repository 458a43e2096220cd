/*
 * Gson mapping of the crane machine settings: a single hook price and a list of prize SKUs.
 */
package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The crane machine set-up, handed to the page as it is.
 */
public class CranemachineGameConfig {
    @SerializedName("hook_price")
    public int hookPrice;

    @SerializedName("prize_skus")
    public List<String> prizeSkus;
}
