/*
 * Gson fills three integer settings and a list of named, ordered, switchable entries from the
 * offer quest JSON block. Missing numeric keys stay 0 and a missing list stays null.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfferQuestMiscConfig {

    @SerializedName(value = "oq_portrait_front_amount")
    public int oqFrontAmount;

    @SerializedName(value = "oq_portrait_end_amount")
    public int oqEndAmount;

    @SerializedName(value = "offer_quest_interval")
    public int interval;

    @SerializedName(value = "offerquest_kiip_sandwich")
    public List<FOKSandWichBean> kiipSandwichList;

    public class FOKSandWichBean implements Comparable<FOKSandWichBean> {
        @SerializedName(value = "name")
        public String name;

        @SerializedName(value = "order")
        public int order;

        @SerializedName(value = "enable")
        public boolean enable;

        @Override
        public int compareTo(FOKSandWichBean another) {
            // Subtracting orders sorts entries in ascending order. For example, an order of 2
            // against 5 gives -3, so 2 comes first, and equal orders compare as 0. The enable flag
            // plays no part, so disabled entries sort among enabled ones.
            return order - another.order;
        }
    }
}
