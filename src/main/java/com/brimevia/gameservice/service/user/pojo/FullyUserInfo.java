/*
 * Full user profile mapped by Gson. UserSession keeps it and creates an empty one when none is
 * stored, in which case every string here is null and every number 0.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

public class FullyUserInfo {
    @SerializedName("user_id")
    public String userId;

    @SerializedName("device_token")
    public String deviceToken;

    @SerializedName("email")
    public String email;

    @SerializedName("paypal_email")
    public String paypalEmail;

    @SerializedName("invite_code")
    public String inviteCode;

    @SerializedName("ut")
    public String userType;

    /**
     * Primitive ints such as this default to 0 when the JSON omits them, so 0 cannot be told apart
     * from a missing value.
     */
    @SerializedName("coins")
    public int coins;

    @SerializedName("level")
    public int level;

    @SerializedName("current_level_exp")
    public int currentLevelExp;

    @SerializedName("level_up_need_exp")
    public int levelUpNeedExp;

    /**
     * Kept as the string the server sends; no date parsing happens here.
     */
    @SerializedName("check_in_date")
    public String checkInDate;

    @SerializedName("continuous_check_in_days")
    public int continuousCheckInDays;

    @SerializedName("firends_count")
    public int firendsCount;

    @SerializedName("coins_from_firends")
    public int coinsFromFirends;
}
