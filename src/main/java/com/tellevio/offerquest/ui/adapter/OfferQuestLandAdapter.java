/*
 * Lists offers whose isInstall is "NONE" as one card per offer. There are no extra rows, so
 * adapter positions equal list indexes. Incoming lists get the same null handling and
 * de-duplicating filter as OfferQuestAdapter. A click opens the landscape detail screen, or the
 * landscape guide screen after posting a ValueFlag when usage-stats permission is missing.
 */
package com.tellevio.offerquest.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellevio.offerquest.R;
import com.tellevio.offerquest.model.ValueFlag;
import com.tellevio.offerquest.network.OfferInfo;
import com.tellevio.offerquest.ui.activity.OfferQuestGuideLandActivity;
import com.tellevio.offerquest.ui.activity.OfferQuestLandDetailActivity;
import com.tellevio.offerquest.ui.base.BaseViewHolder;
import com.tellevio.offerquest.ui.holder.OfferLandItemHolder;
import com.tellevio.offerquest.ui.util.ImageLoader;
import com.tellevio.offerquest.ui.util.PermissionUtil;
import com.evsavel.giftcommon.analytics.Analytics;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OfferQuestLandAdapter extends RecyclerView.Adapter {

    private List<OfferInfo> items = new ArrayList<>();
    private Context context = null;

    public OfferQuestLandAdapter(Context context, List<OfferInfo> offerInfo) {
        this.context = context;
        // A null list becomes empty, and filterItems builds a new list, so the caller's list is
        // not altered.
        this.items = offerInfo == null ? new ArrayList<OfferInfo>() : offerInfo;
        filterItems();
    }


    public void setItems(List<OfferInfo> items) {
        this.items = items == null ? new ArrayList<OfferInfo>() : items;
        filterItems();
    }

    private void filterItems() {
        List<OfferInfo> infos = new ArrayList<>();
        for (OfferInfo info : items) {
            // Keeps unique non-null offers whose isInstall equals "NONE". Duplicates are detected
            // through OfferInfo equality.
            if (info != null && "NONE".equals(info.isInstall)) {
                if (!infos.contains(info)) {
                    infos.add(info);
                }
            }
        }
        this.items = infos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout and holder, so viewType is not consulted.
        View view = LayoutInflater.from(context).inflate(R.layout.offer_quest_fragment_land_item_layout, parent, false);
        OfferLandItemHolder holder = new OfferLandItemHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        // Position indexes items directly because there are no header or footer rows. A null item
        // or a holder of another type leaves the row unbound and without a listener.
        final OfferInfo item = items.get(position);
        if (holder != null && item != null) {
            OfferLandItemHolder itemHolder = null;
            if (holder instanceof OfferLandItemHolder) {
                itemHolder = (OfferLandItemHolder) holder;
            }
            if (itemHolder != null) {
                ImageLoader.loadIconImage(context, item.iconUrl, itemHolder.itemIconView);
                ImageLoader.loadImage(context, item.pictureUrl, itemHolder.picView);
                itemHolder.appNameView.setText(item.appName);
                // Reads the second daily reward, or 0 without a list, so a perDayCoins list must hold
                // at least two entries.
                itemHolder.desView.setText(context.getString(R.string.activity_offer_game_wall_install_tip_msg, item.perDayCoins == null ? 0 : item.perDayCoins.get(1)));
                itemHolder.coinsView.setText(String.valueOf(item.totalCoins));

                // The listener captures the item that was bound, so a click acts on the offer
                // shown when the row was last bound.
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.logEvent("OfferQuest", "click", "OfferQuestLandAdapter" + item.appName);
                        // With usage-stats permission the landscape detail screen opens for this
                        // appId. Otherwise the appId is posted in a ValueFlag on the EventBus
                        // before the landscape guide screen starts.
                        if (PermissionUtil.hasUsageStatsPermission(context)) {
                            Intent intent = new Intent(context, OfferQuestLandDetailActivity.class);
                            intent.putExtra("OFFER_QUEST_CLICK_GAME_ID_SIGN", item.appId);
                            context.startActivity(intent);
                        } else {
                            EventBus.getDefault().post(new ValueFlag(item.appId, true));
                            context.startActivity(new Intent(context, OfferQuestGuideLandActivity.class));
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
