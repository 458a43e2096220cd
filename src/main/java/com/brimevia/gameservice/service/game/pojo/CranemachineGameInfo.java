/*
 * Gson mapping of one crane machine play, holding the hook price, the country code, the game level
 * and the chosen SKU.
 */
package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One play as the crane machine page sends it.
 */
public class CranemachineGameInfo {
    @SerializedName("hook_price")
    public int hookPrice;

    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("game_level")
    public int gameLevel;

    @SerializedName("sku")
    public String sku;
}
