/*
 * Caches the views of a game wall item that shows progress: icon, title, tip, progress bar, daily
 * progress and message, plus two button layouts with their reward texts. Its ids overlap with
 * ProcessingItemHolder and GameWallItemHolder, so the same binding code can fill them.
 */
package com.tellevio.offerquest.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellevio.offerquest.R;
import com.tellevio.offerquest.ui.base.BaseViewHolder;

public class WallProgressHolder extends BaseViewHolder {
    public ImageView iconView = null;
    public TextView titleView = null;
    public TextView tipView = null;
    public ProgressBar progressBar = null;
    public TextView dailyProgressView = null;
    public TextView msgView = null;
    public TextView rewardCoinsView = null;
    public ImageView rewardCoinsIcon = null;
    public LinearLayout buttonLayout = null;
    public LinearLayout buttonLayout2 = null;
    public TextView reward2CoinsView = null;

    public WallProgressHolder(View itemView) {
        super(itemView);
        bindViews();
    }

    private void bindViews() {
        iconView = findView(R.id.new_game_wall_iv);
        titleView = findView(R.id.new_game_wall_title_tv);
        tipView = findView(R.id.new_game_wall_tip_tv);
        progressBar = findView(R.id.new_game_wall_progressBar);
        dailyProgressView = findView(R.id.daily_play_progress_tv);
        msgView = findView(R.id.new_game_wall_msg_tv);
        rewardCoinsView = findView(R.id.new_game_wall_tv_reward_coin_tv);
        rewardCoinsIcon = findView(R.id.new_game_wall_tv_reward_coin_iv);
        // buttonLayout pairs with rewardCoinsView and rewardCoinsIcon, and buttonLayout2 with
        // reward2CoinsView, giving two separate reward actions.
        buttonLayout = findView(R.id.new_game_wall_button_ll);
        buttonLayout2 = findView(R.id.new_game_wall_button_2_ll);
        reward2CoinsView = findView(R.id.new_game_wall_tv_reward_coin_2_tv);
    }
}
