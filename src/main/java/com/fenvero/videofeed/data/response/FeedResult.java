/*
 * Gson maps the response body's items array onto this list; the field stays null when the body has
 * no items.
 */
package com.fenvero.videofeed.data.response;

import com.fenvero.videofeed.model.ProductBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the feed, as the shop server sends it.
 */
public class FeedResult {
    @SerializedName("items")
    public List<ProductBean> items;
}
