/*
 * The user's contact fields as Gson maps them: token, e-mail and PayPal e-mail, phone number, the
 * country by phone, and a category string.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

public class SimpleUserInfo {
    @SerializedName("device_token")
    public String deviceToken;

    @SerializedName("email")
    public String email;

    @SerializedName("paypal_email")
    public String paypalEmail;

    @SerializedName("phone_number")
    public String phoneNumber;

    @SerializedName("country_by_phone")
    public String countryByPhone;

    @SerializedName("category")
    public String category;
}
