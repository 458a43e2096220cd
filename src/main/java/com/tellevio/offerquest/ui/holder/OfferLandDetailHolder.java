/*
 * Caches the views of the land-layout variant of the offer detail screen. It uses the same ids as
 * OfferDetailHolder for the picture, title, three step rows, connecting lines, earn-more button,
 * game name, back icon and header. It differs in having landCoinsView instead of the reward amount
 * and its wrapping layout, and in taking detailLayout from its own land layout id.
 */
package com.tellevio.offerquest.ui.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.offerquest.R;
import com.tellevio.offerquest.ui.base.BaseViewHolder;

public class OfferLandDetailHolder extends BaseViewHolder {
    public ImageView picView = null;
    public TextView titleView = null;
    public ImageView step1Icon = null;
    public TextView step1Coins = null;
    public TextView step1Msg = null;
    public ImageView step1ToStep2Line = null;
    public ImageView step2Icon = null;
    public TextView step2Coins = null;
    public TextView step2Msg = null;
    public ImageView step2ToStep3Line = null;
    public ImageView step3Icon = null;
    public TextView step3Coins = null;
    public TextView step3Msg = null;
    public Button earnMoreButton = null;

    public TextView landCoinsView = null;
    public TextView gameNameView = null;
    public ImageView backIcon = null;

    public RelativeLayout detailLayout = null;
    public RelativeLayout headerLayout = null;

    public OfferLandDetailHolder(View itemView) {
        super(itemView);
        // Unlike OfferDetailHolder there is no null guard on the item view, so lookups always run.
        bindViews();
    }

    private void bindViews() {
        picView = findView(R.id.offer_game_detail_pic_iv);
        titleView = findView(R.id.offer_game_detail_title_tv);
        step1Icon = findView(R.id.new_game_wall_detail_step_1_iv);
        step1Coins= findView(R.id.detail_step_1_coins_amount_tv);
        step1Msg = findView(R.id.detail_step_1_msg_tv);
        step1ToStep2Line = findView(R.id.detail_step_1_to_2_line_iv);
        step2Icon = findView(R.id.new_game_wall_detail_step_2_iv);
        step2Coins = findView(R.id.detail_step_2_coins_amount_tv);
        step2Msg = findView(R.id.detail_step_2_msg_tv);
        step2ToStep3Line = findView(R.id.detail_step_2_to_3_line_iv);
        step3Icon = findView(R.id.new_game_wall_detail_step_3_iv);
        step3Coins = findView(R.id.detail_step_3_coins_amount_tv);
        step3Msg = findView(R.id.detail_step_3_msg_tv);
        earnMoreButton = findView(R.id.new_game_wall_detail_earn_more_coins_button);

        // A single coin text takes the place of the reward amount and its wrapping layout used by
        // the other detail holder.
        landCoinsView = findView(R.id.offer_quest_land_detail_coins_tv);
        gameNameView = findView(R.id.offer_quest_detail_game_name_tv);
        backIcon = findView(R.id.offer_quest_detail_back_iv);

        // This id is specific to the land layout; the other ids are shared with the other detail
        // holder's layout.
        detailLayout = findView(R.id.offer_quest_detail_land_layout);
        headerLayout = findView(R.id.head_normal_activity_header_include);
    }
}
