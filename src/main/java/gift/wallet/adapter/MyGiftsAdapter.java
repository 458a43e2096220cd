/*
 * Lists MyGiftRecord rows in a RecyclerView with a single view type, copying each record's time,
 * gift and status into a MyGiftsHolder. The rows come straight from the list passed to the
 * constructor.
 */
package gift.wallet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import gift.wallet.R;
import gift.wallet.views.holder.MyGiftRecord;
import gift.wallet.views.holder.MyGiftsHolder;

import java.util.List;

public class MyGiftsAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MyGiftRecord> items;
  
    public MyGiftsAdapter(Context context, List<MyGiftRecord> items) {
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
        bindItemHolder((MyGiftsHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public MyGiftsHolder createItemHolder(ViewGroup parent, int viewType) {
        // The item is inflated with no parent, so layout_ attributes on its root are not applied
        // against the RecyclerView.
        View view = View.inflate(context, R.layout.item_mygifts, null);
        return new MyGiftsHolder(view);
    }
    
    public void bindItemHolder(MyGiftsHolder itemMyGiftsHolder, int position) {
        MyGiftRecord item = items.get(position);
        itemMyGiftsHolder.timeText.setText(item.getTime());
        itemMyGiftsHolder.giftText.setText(item.getGift());
        itemMyGiftsHolder.statusText.setText(item.getStatus());
    }
}
