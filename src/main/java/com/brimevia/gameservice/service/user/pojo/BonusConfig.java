/*
 * Gson mapping of bonus settings, split into nested check-in and invite parts.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class BonusConfig {
    @SerializedName("check_in_config")
    public CheckInConfig checkInConfig;

    @SerializedName("invite_bonus")
    public InviteBonus inviteBonus;

    public static class CheckInConfig {
        /**
         * A list of integer bonus amounts, which Gson keeps in their JSON order.
         */
        @SerializedName("bonus_list")
        public List<Integer> bonusList;
    }

    public static class InviteBonus {
        @SerializedName("invite_others_reward")
        public int inviteOthersReward;
    }

}
