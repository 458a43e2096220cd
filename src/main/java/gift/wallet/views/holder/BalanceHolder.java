/*
 * Holds the four text views of a balance list row: time, source, change and amount. It looks them
 * up once in the constructor, so binding a reused row needs no further findViewById calls.
 */
package gift.wallet.views.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import gift.wallet.R;

public class BalanceHolder extends RecyclerView.ViewHolder {

    public TextView timeText;
    public TextView fromText;
    public TextView changeText;
    public TextView amountText;

    public BalanceHolder(View itemView) {
        super(itemView);
        timeText = itemView.findViewById(R.id.balance_tv_time);
        fromText = itemView.findViewById(R.id.balance_tv_from);
        changeText = itemView.findViewById(R.id.balance_tv_change);
        amountText = itemView.findViewById(R.id.balance_tv_amount);
    }

}
