/*
 * Turns each GameOffer into one row whose layout is chosen by its type; header rows bind nothing.
 * On other rows the container and the status button share one click handler. It asks
 * IfunApiClient.fetchOffer for the offer's target: a non-empty location opens with an ACTION_VIEW
 * intent, and an API error shows the generic error dialog.
 */
package gift.wallet.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import gift.wallet.R;
import gift.wallet.modules.ifunapi.ApiCallback;
import gift.wallet.modules.ifunapi.IfunApiClient;
import gift.wallet.modules.ifunapi.IfunApiError;
import gift.wallet.modules.ifunapi.entity.game.GameOffer;
import gift.wallet.util.ErrorDialogs;
import gift.wallet.views.holder.GameHolder;

import java.util.List;

import retrofit2.Call;

/**
 * Game wall rows: the view type is the offer's type (0 picture, 1 section header, 2 icon). A tap
 * on an offer follows its link and opens the page it leads to.
 */
public class GameWallAdapter extends RecyclerView.Adapter<GameHolder> {
    private Context context;
    private List<GameOffer> offers;

    public GameWallAdapter(Context context, List<GameOffer> offers) {
        this.context = context;
        this.offers = offers;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 0 or 1 gets the icon layout.
        return offers.get(position).type;
    }

    @Override
    public GameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.item_game_wall_picture
                : viewType == 1 ? R.layout.item_game_wall_header : R.layout.item_game_wall_icon;
        // The holder receives the view type along with the inflated view.
        return new GameHolder(View.inflate(context, layout, null), viewType);
    }

    @Override
    public void onBindViewHolder(GameHolder holder, int position) {
        final GameOffer offer = offers.get(position);
        // Header rows stay as inflated, with no text and no click handler.
        if (offer.type == 1) {
            return;
        }
        holder.titleText.setText(offer.i);
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new request; taps made while a request is running are not
                // blocked.
                IfunApiClient.getInstance().fetchOffer(offer, new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String location, Call call) {
                        // A null or empty location is ignored: nothing opens and no error is
                        // shown.
                        if (!TextUtils.isEmpty(location)) {
                            // Without FLAG_ACTIVITY_NEW_TASK, this start needs an Activity
                            // context.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(location)));
                        }
                    }

                    @Override
                    public void onError(IfunApiError error, Call call) {
                        // Every API failure gets the same unexpected-error message; the error's
                        // details are not shown.
                        ErrorDialogs.showErrorDialog(context, context.getString(R.string.unexpected_error), null);
                    }
                });
            }
        };
        holder.containerView.setOnClickListener(open);
        holder.statusButton.setOnClickListener(open);
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }
}
