/*
 * Caches the icon, title, message and reward-coin views of one game wall list item, looked up once
 * when the holder is built so binding code can fill them through the public fields.
 */
package com.tellevio.offerquest.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.offerquest.R;
import com.tellevio.offerquest.ui.base.BaseViewHolder;

public class GameWallItemHolder extends BaseViewHolder {
    public ImageView iconView = null;
    public TextView titleView = null;
    public TextView msgView = null;
    public TextView rewardCoinsView = null;

    public GameWallItemHolder(View itemView) {
        super(itemView);
        // bindViews is protected and runs from the constructor, so a subclass override would run
        // before that subclass's own field initializers.
        bindViews();
    }

    protected void bindViews() {
        iconView = findView(R.id.new_game_wall_icon_iv);
        titleView = findView(R.id.new_game_wall_title_tv);
        msgView = findView(R.id.new_game_wall_msg_tv);
        rewardCoinsView = findView(R.id.new_game_wall_tv_reward_coin_tv);
    }
}
