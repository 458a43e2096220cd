/*
 * Holds the time, device and status text views of an invite history row. They are looked up once
 * in the constructor, so a reused row binds without searching its layout again.
 */
package gift.wallet.views.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import gift.wallet.R;

public class InviteHistoryHolder extends RecyclerView.ViewHolder {

    public TextView timeText;
    public TextView deviceText;
    public TextView statusText;

    public InviteHistoryHolder(View itemView) {
        super(itemView);
        timeText = itemView.findViewById(R.id.invite_history_item_time);
        deviceText = itemView.findViewById(R.id.invite_history_item_device);
        statusText = itemView.findViewById(R.id.invite_history_item_status);
    }

}
