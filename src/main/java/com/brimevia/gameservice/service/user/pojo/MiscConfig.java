/*
 * Gson maps a JSON object's "urls" and "offer_quest_config" keys onto two nested config objects,
 * leaving either null when its key is absent.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

public class MiscConfig {
    @SerializedName("urls")
    public ClientUrl clientUrl;



    @SerializedName("offer_quest_config")
    public OfferQuestMiscConfig offerQuestMiscConfig;


}
