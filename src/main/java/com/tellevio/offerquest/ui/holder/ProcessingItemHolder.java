/*
 * Caches the views of one in-progress game item: icon, title, tip, progress bar, daily progress
 * text, message and a text-based button. It uses the same ids as WallProgressHolder for all but
 * the button, so the two holders can bind layouts that share those ids.
 */
package com.tellevio.offerquest.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellevio.offerquest.R;
import com.tellevio.offerquest.ui.base.BaseViewHolder;

public class ProcessingItemHolder extends BaseViewHolder {
    public ImageView iconView = null;
    public TextView titleView = null;
    public TextView tipView = null;
    public ProgressBar progressBar = null;
    public TextView dailyProgressView = null;
    public TextView msgView = null;
    public TextView buttonView = null;

    public ProcessingItemHolder(View itemView) {
        super(itemView);
        bindViews();
    }

    private void bindViews() {
        iconView = findView(R.id.new_game_wall_iv);
        titleView = findView(R.id.new_game_wall_title_tv);
        tipView = findView(R.id.new_game_wall_tip_tv);
        progressBar = findView(R.id.new_game_wall_progressBar);
        // Daily progress is shown as text next to the bar, so the bar and the text must be updated
        // together.
        dailyProgressView = findView(R.id.daily_play_progress_tv);
        msgView = findView(R.id.new_game_wall_msg_tv);
        buttonView = findView(R.id.offer_quest_processing_button_tv);
    }
}
