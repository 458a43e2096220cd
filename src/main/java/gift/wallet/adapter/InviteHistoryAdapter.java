/*
 * Lists InviteRecord rows in a RecyclerView, one view type only. Each row shows the record's time
 * and device, and its status code is mapped to a fixed string and colour. getItemCount reads the
 * list passed to the constructor, so changes to that list show once the adapter is notified.
 */
package gift.wallet.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import gift.wallet.R;
import gift.wallet.views.holder.InviteHistoryHolder;
import gift.wallet.views.holder.InviteRecord;

import java.util.List;

public class InviteHistoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<InviteRecord> items;
  
    public InviteHistoryAdapter(Context context, List<InviteRecord> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemHolder.
        bindItemHolder((InviteHistoryHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public InviteHistoryHolder createItemHolder(ViewGroup parent, int viewType) {

        // The item is inflated without a parent, so layout_ attributes on the item's root are not
        // applied against the RecyclerView.
        View view = View.inflate(context, R.layout.item_invite_history, null);
        return new InviteHistoryHolder(view);
    }
    
    public void bindItemHolder(InviteHistoryHolder itemInviteHistoryHolder, int position) {
        InviteRecord item = items.get(position);
        itemInviteHistoryHolder.timeText.setText(item.getTime());
        itemInviteHistoryHolder.deviceText.setText(item.getDevice());

        // status: 0 = success, 1 = rejected, 2 = pending
        switch (item.getStatus()) {
            case 0:
                itemInviteHistoryHolder.statusText.setText(context.getString(R.string.invite_status_success));
                itemInviteHistoryHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.invite_status_success));
                break;
            case 1:
                itemInviteHistoryHolder.statusText.setText(context.getString(R.string.invite_status_rejected));
                itemInviteHistoryHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.invite_status_rejected));
                break;
            case 2:
                itemInviteHistoryHolder.statusText.setText(context.getString(R.string.invite_status_pending));
                itemInviteHistoryHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.invite_status_pending));
                break;
            // An unknown status code changes nothing, so a recycled holder keeps the status text
            // and colour from the row it showed before.
            default:
                break;
        }

    }
}
