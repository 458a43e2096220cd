/*
 * Wraps a ChestForTimeItem that Gson reads from the JSON key game_item.
 */
package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;

public class FreeChest {
    @SerializedName("game_item")
    public ChestForTimeItem gameItem;
}
