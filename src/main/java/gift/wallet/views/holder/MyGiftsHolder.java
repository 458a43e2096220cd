/*
 * Holds the time, gift and status text views of a gift list row. They are found once when the
 * holder is created, so a reused row binds directly.
 */
package gift.wallet.views.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import gift.wallet.R;

public class MyGiftsHolder extends RecyclerView.ViewHolder {

    public TextView timeText;
    public TextView giftText;
    public TextView statusText;

    public MyGiftsHolder(View itemView) {
        super(itemView);
        timeText = itemView.findViewById(R.id.mygifts_tv_time);
        giftText = itemView.findViewById(R.id.mygifts_tv_gift);
        statusText = itemView.findViewById(R.id.mygifts_tv_status);
    }

}
