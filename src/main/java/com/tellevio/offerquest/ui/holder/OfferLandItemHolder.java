/*
 * Caches the picture, item icon, app name, description and coin views of one land-layout offer
 * item, looked up once in the constructor and exposed as public fields for the adapter that binds
 * each offer.
 */
package com.tellevio.offerquest.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.offerquest.R;
import com.tellevio.offerquest.ui.base.BaseViewHolder;

public class OfferLandItemHolder extends BaseViewHolder {

    public ImageView picView = null;
    public ImageView itemIconView = null;
    public TextView appNameView = null;
    public TextView desView = null;
    public TextView coinsView = null;

    public OfferLandItemHolder(View itemView) {
        super(itemView);
        bindViews();
    }

    private void bindViews() {
        // picView takes the large picture and itemIconView the small icon, from two separate ids.
        picView = findView(R.id.offer_quest_land_iv);
        itemIconView = findView(R.id.offer_quest_land_item_icon_iv);
        appNameView = findView(R.id.offer_quest_land_item_appname_iv);
        desView = findView(R.id.offer_quest_land_item_des_tv);
        coinsView = findView(R.id.offer_quest_land_coins_tv);
    }
}
