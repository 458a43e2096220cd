/*
 * Binds each WalletRecord to an item_balance row. The time is shown as given, the source is
 * translated by BalanceMapper, and the change and amount are shown with String.valueOf. There is a
 * single view type, and rows come straight from the caller's list.
 */
package gift.wallet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import gift.wallet.R;
import gift.wallet.util.BalanceMapper;
import gift.wallet.views.holder.BalanceHolder;
import gift.wallet.views.holder.WalletRecord;

import java.util.List;

/**
 * Lists balance records from the caller's list, one row per entry; the source shows under the
 * name BalanceMapper gives it.
 */
public class BalanceAdapter extends RecyclerView.Adapter<BalanceHolder> {
    private Context context;
    /**
     * Holds the caller's list itself, so changes to it appear only after the caller notifies the
     * adapter.
     */
    private List<WalletRecord> items;

    public BalanceAdapter(Context context, List<WalletRecord> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public BalanceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BalanceHolder(View.inflate(context, R.layout.item_balance, null));
    }

    @Override
    public void onBindViewHolder(BalanceHolder holder, int position) {
        WalletRecord item = items.get(position);
        holder.timeText.setText(item.getTime());
        // BalanceMapper is initialised in GameApplication.onCreate, so it is ready before any list
        // binds.
        holder.fromText.setText(BalanceMapper.getInstance().lookup(item.getSource()));
        // Numbers are shown raw, without grouping or a leading plus sign.
        holder.changeText.setText(String.valueOf(item.getChange()));
        holder.amountText.setText(String.valueOf(item.getAmount()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
