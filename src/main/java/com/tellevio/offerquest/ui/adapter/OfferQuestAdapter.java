/*
 * Shows offers whose isInstall is "NONE" in rows laid out as follows: up to headerCount front
 * cards, then one "more quest" row, then the remaining offers as game-wall rows, then one end row.
 * Incoming lists are first filtered down to unique offers. getItemCount, getItemViewType and
 * toItemIndex share the same position layout, so each offer row maps back to a list index. Binding
 * fills a row from its OfferInfo and attaches a click handler that opens the detail screen or the
 * guide screen for the offer's appId.
 */
package com.tellevio.offerquest.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.tellevio.offerquest.R;
import com.tellevio.offerquest.model.ValueFlag;
import com.tellevio.offerquest.network.OfferInfo;
import com.tellevio.offerquest.ui.activity.OfferQuestGuideActivity;
import com.tellevio.offerquest.ui.activity.OfferQuestWallDetailActivity;
import com.tellevio.offerquest.ui.base.BaseViewHolder;
import com.tellevio.offerquest.ui.holder.GameWallItemHolder;
import com.tellevio.offerquest.ui.holder.OfferFrontHolder;
import com.tellevio.offerquest.ui.holder.PlainHolder;
import com.tellevio.offerquest.ui.holder.SimpleHolder;
import com.tellevio.offerquest.ui.util.ImageLoader;
import com.tellevio.offerquest.ui.util.PermissionUtil;
import com.evsavel.giftcommon.analytics.Analytics;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OfferQuestAdapter extends RecyclerView.Adapter {

    private List<OfferInfo> items = new ArrayList<>();
    /**
     * Number of leading front cards. The constructor clamps negative values to 0, and with 0 the
     * list starts directly with the "more quest" row.
     */
    private int headerCount = 3;
    private Context context = null;

    public OfferQuestAdapter(Context context, List<OfferInfo> offerInfo, int headerCount) {
        this.context = context;
        // A null list becomes empty. filterItems then swaps in a newly built list, so the list
        // passed in is not altered here.
        this.items = offerInfo == null ? new ArrayList<OfferInfo>() : offerInfo;
        filterItems();
        // filterItems does not read headerCount, so assigning headerCount after filtering does not
        // change the result.
        this.headerCount = headerCount <= 0 ? 0 : headerCount;
    }


    public void setItems(List<OfferInfo> items) {
        this.items = items == null ? new ArrayList<OfferInfo>() : items;
        filterItems();
    }

    private void filterItems() {
        List<OfferInfo> infos = new ArrayList<>();
        for (OfferInfo info : items) {
            // Keeps only non-null offers whose isInstall is exactly "NONE". contains relies on
            // OfferInfo equality, so equal offers appear once, at their first position.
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
        BaseViewHolder holder;
        // View types match getItemViewType: 0 is a front card, 1 is the "more quest" row and 2 is
        // a game-wall row. Any other value, which in practice is 3, inflates the end row.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.offerquest_front_item, parent, false);
            holder = new OfferFrontHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.offerquest_morequest_layout, parent, false);
            holder = new PlainHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.offerquest_end_item_new_offer, parent, false);
            holder = new GameWallItemHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.offer_quest_end_layout, parent, false);
            holder = new SimpleHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    public void bindViewHolder(BaseViewHolder vh, final int position) {
        if (vh != null) {
            // Front cards are bound only when the position maps to a real list index. The "more
            // quest" and end holders get no data.
            if (vh instanceof OfferFrontHolder && toItemIndex(position) != -1) {
                bindFrontItem((OfferFrontHolder) vh, items.get(toItemIndex(position)));
            } else if (vh instanceof GameWallItemHolder) {
                bindEndItem((GameWallItemHolder) vh, items.get(toItemIndex(position)));
            }
            // Every row gets a listener. The listener looks the offer up again when clicked and
            // does nothing when the index is -1 or past the list, which is the case for the "more
            // quest" and end rows.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = toItemIndex(position);
                    OfferInfo offerInfo = index >= 0 && index < items.size() ? items.get(index) : null;
                    if (offerInfo != null) {
                        Analytics.logEvent("OfferQuest", "click", "OfferQuestAdapter_" + offerInfo.appName);
                        // With usage-stats permission the detail screen opens for this appId.
                        // Otherwise a ValueFlag carrying the appId is posted on the EventBus before
                        // the guide screen starts.
                        if (PermissionUtil.hasUsageStatsPermission(context)) {
                            Intent intent = new Intent(context, OfferQuestWallDetailActivity.class);
                            intent.putExtra("OFFER_QUEST_CLICK_GAME_ID_SIGN", offerInfo.appId);
                            context.startActivity(intent);
                        } else {
                            EventBus.getDefault().post(new ValueFlag(offerInfo.appId, true));
                            context.startActivity(new Intent(context, OfferQuestGuideActivity.class));
                        }
                    }
                }
            });
        }
    }

    private void bindFrontItem(OfferFrontHolder vh, OfferInfo offerInfo) {
        if (vh != null && offerInfo != null) {
            int value = 0;
            // Shows the second daily reward, or the first when there is only one, or 0 when there
            // is no list. For example, perDayCoins [10, 20, 30] gives 20 and [15] gives 15.
            if (offerInfo.perDayCoins != null && offerInfo.perDayCoins.size() > 0) {
                value = offerInfo.perDayCoins.size() > 1 ? offerInfo.perDayCoins.get(1) : offerInfo.perDayCoins.get(0);
            }
            ImageLoader.loadIconImage(context, offerInfo.iconUrl, vh.iconView);
            ImageLoader.loadImage(context, offerInfo.pictureUrl, vh.picView);
            vh.desView.setText(context.getString(R.string.offer_quest_fragment_end_item_des, value));
            vh.buttonView.setText(context.getString(R.string.offer_quest_install_now));
            vh.titleView.setText(offerInfo.appName);
            vh.coinsView.setText("+" + offerInfo.totalCoins);
        }
    }

    private void bindEndItem(GameWallItemHolder vh, OfferInfo info) {
        if (vh != null && info != null) {
            // Unlike the front card, this row loads its icon through Picasso, showing a
            // placeholder while loading and scaling the image to fit the view.
            Picasso.with(context).load(info.iconUrl).placeholder(R.drawable.place_holder_icon).fit().into(vh.iconView);
            vh.titleView.setText(info.appName);
            vh.rewardCoinsView.setText(String.valueOf(info.totalCoins));

            int value = 0;
            // Uses the same daily-reward choice as the front card: the second entry, otherwise the
            // first, otherwise 0.
            if (info.perDayCoins != null && info.perDayCoins.size() > 0) {
                value = info.perDayCoins.size() > 1 ? info.perDayCoins.get(1) : info.perDayCoins.get(0);
            }
            vh.msgView.setText(context.getString(R.string.offer_quest_fragment_end_item_des, value));
        }
    }


    @Override
    public int getItemCount() {
        // When there are no more offers than front cards, only front cards are shown. Otherwise
        // two extra rows are added, the "more quest" row and the end row. For example, headerCount
        // 3 with 5 offers gives 7 rows.
        if (items.size() <= headerCount) {
            return items.size();
        } else {
            return items.size() + 2;
        }
    }

    @Override
    public int getItemViewType(int position) {
        int itemType = 0;
        // With headerCount 3 and 5 offers, positions 0 to 2 are type 0 and position 3 is type 1.
        // Positions 4 and 5 are type 2 because both are below 6, and position 6 is type 3.
        if (position >= headerCount) {
            if (position == headerCount) {
                itemType = 1;
            } else if (position > headerCount && position < items.size() + 1) {
                itemType = 2;
            } else if (position == items.size() + 1) {
                itemType = 3;
            }
        }
        return itemType;
    }


    // Maps an adapter position to an index in items, or -1 for the "more quest" and end rows.
    private int toItemIndex(int position) {
        int index;
        if (headerCount <= 0) {
            // With no front cards, position 0 is the "more quest" row and maps to -1, and offers
            // start at position 1.
            index = position - 1;
        } else if (headerCount > 0 && position < headerCount) {
            index = position;
        } else if (headerCount > 0 && position == headerCount) {
            index = -1;
        } else if (headerCount > 0 && position > headerCount && position < items.size() + 1) {
            // Subtracts the single "more quest" row, so with headerCount 3, position 4 maps to
            // index 3.
            index = position - 1;
        } else {
            // Covers the end row at position items.size() + 1.
            index = -1;
        }

        return index;
    }
}
