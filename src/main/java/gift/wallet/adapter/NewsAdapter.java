/*
 * Lists NewsRecord rows in a RecyclerView with a single view type, filling a NewsHolder with each
 * record's time and message. Rows come directly from the list passed to the constructor.
 */
package gift.wallet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import gift.wallet.R;
import gift.wallet.views.holder.NewsHolder;
import gift.wallet.views.holder.NewsRecord;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter  {
    private Context context;
    private List<NewsRecord> items;
  
    public NewsAdapter(Context context, List<NewsRecord> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNewsHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindNewsHolder((NewsHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows; the list is read on every call, so appended items appear
        // after the adapter is notified.
        return items.size();
    }

    public NewsHolder createNewsHolder(ViewGroup parent, int viewType) {
        // The item is inflated with no parent, so layout_ attributes on its root are not applied
        // against the RecyclerView.
        View view = View.inflate(context, R.layout.item_news, null);
        return new NewsHolder(view);
    }

    public void bindNewsHolder(NewsHolder itemNewsHolder, int position) {
        NewsRecord item = items.get(position);
        itemNewsHolder.timeText.setText(item.getTime());
        itemNewsHolder.messageText.setText(item.getMessage());
    }
}
