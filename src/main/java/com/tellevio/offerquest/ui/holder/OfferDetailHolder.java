/*
 * Caches every view of an offer detail layout: the picture, title and total reward, then three
 * step rows of icon, coin amount and message joined by two line images, an earn-more button, and a
 * header with game name and back icon. The views are looked up once, from the constructor, and
 * exposed as public fields for whoever binds the offer. rootView keeps the item view so the
 * lookups can be skipped when it is missing.
 */
package com.tellevio.offerquest.ui.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.offerquest.R;
import com.tellevio.offerquest.ui.base.BaseViewHolder;

public class OfferDetailHolder extends BaseViewHolder{
    public ImageView picView = null;
    public TextView titleView = null;
    public TextView rewardCoinsView = null;
    public ImageView step1Icon = null;
    public TextView step1Coins = null;
    public TextView step1Msg = null;
    /**
     * Line images drawn between step 1 and step 2, and below between step 2 and step 3, so three
     * steps need two lines.
     */
    public ImageView step1ToStep2Line = null;
    public ImageView step2Icon = null;
    public TextView step2Coins = null;
    public TextView step2Msg = null;
    public ImageView step2ToStep3Line = null;
    public ImageView step3Icon = null;
    public TextView step3Coins = null;
    public TextView step3Msg = null;
    public Button earnMoreButton = null;
    /**
     * The layout that wraps the reward amount, separate from the amount text, so the amount and
     * its surroundings can be shown or hidden together.
     */
    public LinearLayout rewardCoinsLayout = null;
    private View rootView = null;

    public TextView gameNameView = null;
    public ImageView backIcon = null;
    public RelativeLayout detailLayout = null;
    public RelativeLayout headerLayout = null;

    public OfferDetailHolder(View itemView) {
        super(itemView);
        // rootView must be set before bindViews runs, because bindViews checks it first.
        rootView = itemView;
        bindViews();
    }

    private void bindViews() {
        // When rootView is null no lookup happens and every view field stays null, so callers must
        // null-check fields before use.
        if(rootView != null){
            picView = findView(R.id.offer_game_detail_pic_iv);
            titleView = findView(R.id.offer_game_detail_title_tv);
            rewardCoinsView = findView(R.id.offer_game_detail_reward_coin_amount_tv);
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
            rewardCoinsLayout = findView(R.id.offer_game_detail_reward_coin_amount_ll);

            gameNameView = findView(R.id.offer_quest_detail_game_name_tv);
            backIcon = findView(R.id.offer_quest_detail_back_iv);
            detailLayout = findView(R.id.offer_quest_detail_layout);
            // The header is looked up by the id of an included header layout, as shared with the
            // land detail holder.
            headerLayout = findView(R.id.head_normal_activity_header_include);
        }
    }
}
