/*
 * A user's country code, name and timezone, with the timezone held as an integer.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("name")
    public String name;

    @SerializedName("timezone")
    public int timezone;
}
