/*
 * Caches the picture, description, button text, icon, coin amount and title views of a front offer
 * card, looked up once in the constructor and exposed as public fields for the code that binds the
 * offer.
 */
package com.tellevio.offerquest.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.offerquest.R;
import com.tellevio.offerquest.ui.base.BaseViewHolder;

public class OfferFrontHolder extends BaseViewHolder {
    public ImageView picView = null;
    public TextView desView = null;
    public TextView buttonView = null;
    public ImageView iconView = null;
    public TextView coinsView = null;
    public TextView titleView = null;

    public OfferFrontHolder(View itemView) {
        super(itemView);
        bindViews();
    }

    protected void bindViews() {
        picView = findView(R.id.offer_quest_front_offer_pic_iv);
        desView = findView(R.id.offer_quest_front_offer_des_tv);
        // The button is a TextView rather than a Button, so it is styled and clicked like any
        // other view.
        buttonView = findView(R.id.offer_quest_front_offer_button_tv);
        iconView = findView(R.id.offer_quest_front_offer_icon_iv);
        coinsView = findView(R.id.offer_quest_front_offer_coins_tv);
        titleView = findView(R.id.offer_quest_front_offer_title_tv);
    }
}
