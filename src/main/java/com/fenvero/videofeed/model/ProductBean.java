/*
 * Gson maps each feed item onto these fields by the names in @SerializedName, and Serializable
 * lets the fragment pass an item through its arguments Bundle.
 */
package com.fenvero.videofeed.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductBean implements Serializable {

    @SerializedName("type")
    private String feedType;
    
    @SerializedName("icon_url")
    public String iconUrl;
    
    @SerializedName("product_title")
    public String productTitle;
    
    @SerializedName("bonus_coin")
    public int bonusCoin;
    
    @SerializedName("video_cover_url")
    public String videoCoverUrl;

    @SerializedName("video_url")
    public String videoUrl;

    /**
     * Ints stay 0 when the JSON leaves them out, and the fragment resizes the video only when both
     * width and height are above 0.
     */
    @SerializedName("video_width")
    public int videoWidth;

    @SerializedName("video_height")
    public int videoHeight;

    @SerializedName("product_picture_url")
    public String productPictureUrl;
    
    @SerializedName("product_description")
    public String productDescription;
    
    @SerializedName("coupon_code")
    public String couponCode;
    
    @SerializedName("discounted_price")
    public String discountedPrice;
    
    @SerializedName("discount_over_price")
    public String discountOverPrice;
    
    @SerializedName("purchase_link")
    public String purchaseLink;

    // 1: video, 0: picture, -1: unknown type
    public int getFeedTypeCode() {
       // The literal comes first in equals, so a null or missing type gives -1 instead of
       // throwing. The match is case-sensitive.
       if ("video".equals(feedType)) {
           return 1;
       } else if("picture".equals(feedType)) {
           return 0;
       } else {
           return -1;
       }
    }

    @Override
    public String toString() {
        // Prints every field except videoWidth and videoHeight, with discountedPrice and
        // discountOverPrice left unquoted.
        return "ProductBean{" +
                "feedType='" + feedType + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", productTitle='" + productTitle + '\'' +
                ", bonusCoin='" + bonusCoin + '\'' +
                ", videoCoverUrl='" + videoCoverUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", productPictureUrl='" + productPictureUrl + '\'' +
                ", productDescription='" + productDescription + '\'' +
                ", couponCode='" + couponCode + '\'' +
                ", discountedPrice=" + discountedPrice +
                ", discountOverPrice=" + discountOverPrice +
                ", purchaseLink='" + purchaseLink + '\'' +
                '}';
    }
}
