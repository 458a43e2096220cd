/*
 * Gson builds a tree of UI settings from the JSON: chest switches, action buttons, game and
 * collection lists, special banners, redeem and scratch options. The nested classes are inner
 * classes, and three of them define ordering by an integer order field through compareTo. A key
 * missing from the JSON leaves its object or list null, its boolean false and its int 0. Callers
 * read the public fields directly.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UiParamsConfig {

    @SerializedName(value = "auto_pull_config")
    public AutoPullConfig autoPullConfig;

    @SerializedName(value = "chest_config")
    public ChestConfig chestConfig;

    @SerializedName(value = "action_button_config")
    public ActionButtonConfig actionButtonConfig;

    /**
     * Stays null, not empty, when the JSON has no such key.
     */
    @SerializedName(value = "available_game_config")
    public List<AvailableGameConfig> availableGameList;

    @SerializedName(value = "is_show_survey_card")
    public boolean isShowSurveyCard;

    @SerializedName(value = "needRetationAds")
    public boolean needRetationAds;

    @SerializedName(value = "special_config")
    public SpecialConfig mSpecialConfig;

    @SerializedName(value = "is_not_show_ad_words")
    public boolean mISNotShowAdWords;

    /**
     * Reads as 0 when the key is absent.
     */
    @SerializedName(value = "seperate_game_num")
    public int mSeperateGameNum;

    @SerializedName(value = "collection_config")
    public List<CollectionCard> collections;

    @SerializedName(value = "redeem_config")
    public RedeemConfig redeemConfig;

    @SerializedName("category_config")
    public CategoryConfig mCategoryConfig;

    @SerializedName("h5_scratch_config")
    public H5ScratchConfig h5ScratchConfig;

    public class Chest {

        public boolean show;
    }

    public class ChestConfig {

        @SerializedName(value = "free_chest")
        public Chest freeChest;

        @SerializedName(value = "video_chest")
        public Chest videoChest;
    }

    /**
     * Each button sits in its own named field, so its order value matters only once code compares
     * the buttons through compareTo.
     */
    public class ActionButtonConfig {

        @SerializedName(value = "new_game")
        public NewGameBean newGame;

        @SerializedName(value = "surprise")
        public ActionButton surprise;

        @SerializedName(value = "special")
        public ActionButton special;

        @SerializedName(value = "friends")
        public ActionButton friends;

        @SerializedName(value = "app_wall")
        public ActionButton appWall;
    }

    /**
     * A subclass, so the new game button carries every ActionButton field and its ordering, plus a
     * promotion block. Gson also reads the inherited fields.
     */
    public class NewGameBean extends ActionButton {

        @SerializedName(value = "promotion")
        public Promotion promotion;

        public class Promotion {

            @SerializedName(value = "enable")
            public boolean enable;

            @SerializedName(value = "install_time")
            public int installTime;

            @SerializedName(value = "app_id")
            public String appId;

            @SerializedName(value = "jump_url")
            public String jumpUrl;
        }
    }

    public class ActionButton implements Comparable<ActionButton> {

        @SerializedName(value = "show")
        public boolean show;

        @SerializedName(value = "anim")
        public boolean anim;

        @SerializedName(value = "order")
        public int order;

        @SerializedName(value = "action_id")
        public String actionId;

        @SerializedName(value = "action_name")
        public String name;


        @SerializedName(value = "image_name")
        public String imageName;

        @Override
        public int compareTo(ActionButton another) {
            // Ascending by order. For example, a button with order 1 sorts before one with order
            // 3, since 1 - 3 = -2. The show and anim flags are ignored here.
            return order - another.order;
        }
    }


    public class SpecialOfferwallConfig implements Comparable<SpecialOfferwallConfig> {
        @SerializedName(value = "offer_wall_name")
        public String mOfferwallName;

        @SerializedName(value = "order")
        public int mOfferwallOrder;

        @SerializedName(value = "pic_name")
        public String mOfferwallPicRes;


        /**
         * Gson does not call this constructor, because it takes arguments. Deserialized entries
         * are filled field by field, while code that builds entries itself uses these three
         * values.
         */
        public SpecialOfferwallConfig(String name, int order, String pic) {
            this.mOfferwallName = name;
            this.mOfferwallOrder = order;
            this.mOfferwallPicRes = pic;
        }

        @Override
        public int compareTo(SpecialOfferwallConfig another) {
            // Ascending by order. For example, orders 4 and 2 give 2, so the entry with order 2
            // comes first.
            return mOfferwallOrder - another.mOfferwallOrder;
        }
    }

    public class SpecialConfig {

        @SerializedName(value = "banner_enable")
        public boolean mBannerEnable;

        @SerializedName(value = "special_token_amount")
        public int mSpecialTokenAmount;

        @SerializedName(value = "click_action")
        public String mBannerClickAction;

        @SerializedName(value = "special_line_number")
        public int mSpecialLineNumber;

        /**
         * The list's order follows the JSON until code sorts it through
         * SpecialOfferwallConfig.compareTo.
         */
        @SerializedName(value = "special_offerwall_config")
        public List<SpecialOfferwallConfig> mSpecialOfferList;

    }

    public class RedeemConfig {

        @SerializedName(value = "show")
        public boolean show;

        @SerializedName(value = "coins")
        public int coins;

        @SerializedName(value = "installtime")
        public int installtime;

        @Override
        public String toString() {
            // For show=true, coins=100 and installtime=3, this yields
            // "RedeemShowConfig||installtime = 3||coins =100||isshow =true".
            return "RedeemShowConfig||installtime = " + installtime + "||" + "coins =" + coins + "||isshow =" + show;
        }
    }

    public class H5ScratchConfig {

        @SerializedName(value = "enable")
        public boolean enable;

        @SerializedName(value = "scratch_list")
        public List<ScratchInfo> scratchList;
    }
}
