/*
 * Response envelope whose data field holds the parsed ad list.
 */
package com.evsavel.adslibrary.network;

import com.google.gson.annotations.SerializedName;
import com.evsavel.adslibrary.response.AdList;

public class AdResponse {

    @SerializedName("data")
    public AdList data;

}
