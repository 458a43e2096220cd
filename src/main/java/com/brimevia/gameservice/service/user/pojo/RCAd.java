/*
 * One configured ad entry. The order field ranks it among the entries of its list, and enable
 * switches it on or off.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

public class RCAd {
    @SerializedName("name")
    public String name;

    @SerializedName("placement_id")
    public String placementId;

    @SerializedName("order")
    public int order;

    @SerializedName("enable")
    public boolean enable;

    @SerializedName("need_reload")
    public boolean needReload;
}
