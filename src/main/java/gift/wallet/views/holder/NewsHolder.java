/*
 * Holds the time and message text views of a news row, found once in the constructor so a reused
 * row binds directly.
 */
package gift.wallet.views.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import gift.wallet.R;

public class NewsHolder extends RecyclerView.ViewHolder {

    public TextView timeText;
    public TextView messageText;

    public NewsHolder(View itemView) {
        super(itemView);
        timeText = itemView.findViewById(R.id.news_tv_time);
        messageText = itemView.findViewById(R.id.news_tv_message);
    }

}
