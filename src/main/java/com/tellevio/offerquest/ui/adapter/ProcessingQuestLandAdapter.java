/*
 * Lists offers whose isInstall is anything other than "NONE" as landscape progress cards, one row
 * per offer. Binding branches on three states: installed with alreadyAddCoins false, installed
 * with it true, and uninstalled. Each state gets its own button, day count, progress percentage
 * and coin texts, derived from currentDay, total, perDayCoins and totalCoins. A click opens the
 * landscape detail screen for the appId, or posts a ValueFlag and opens the landscape guide screen
 * when usage-stats permission is missing.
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
import com.tellevio.offerquest.ui.holder.ProcessingItemHolder;
import com.tellevio.offerquest.ui.util.HighlightTextBuilder;
import com.tellevio.offerquest.ui.util.ImageLoader;
import com.tellevio.offerquest.ui.util.PermissionUtil;
import com.evsavel.giftcommon.analytics.Analytics;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ProcessingQuestLandAdapter extends RecyclerView.Adapter {

    private Context context = null;
    /**
     * Stays null when the constructor receives null, in which case getItemCount reports 0.
     * setItems instead maps null to an empty list.
     */
    private List<OfferInfo> items = null;

    public ProcessingQuestLandAdapter(Context context, List<OfferInfo> items) {
        this.context = context;
        this.items = items;
        filterItems();
    }


    public void setItems(List<OfferInfo> items) {
        this.items = items == null ? new ArrayList<OfferInfo>() : items;
        filterItems();
    }

    private void filterItems() {
        List<OfferInfo> offerInfoList = new ArrayList<>();
        if (items != null) {
            for (OfferInfo offerInfo : items) {
                // Keeps the complement of the offer adapters' filter: any isInstall other than
                // "NONE", including null, is kept once per equal OfferInfo.
                if (offerInfo != null && !"NONE".equals(offerInfo.isInstall)) {
                    if (!offerInfoList.contains(offerInfo)) {
                        offerInfoList.add(offerInfo);
                    }
                }
            }
            this.items = offerInfoList;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.processingquest_land_item, parent, false);
        return new ProcessingItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        // Position indexes the list directly. Rows whose holder is not a ProcessingItemHolder, or
        // whose item is null, are left unbound and get no click listener.
        final OfferInfo item = items.get(position);
        ProcessingItemHolder processingItemHolder = null;
        if (holder instanceof ProcessingItemHolder) {
            processingItemHolder = (ProcessingItemHolder) holder;
        }
        if (processingItemHolder != null && item != null) {
            ImageLoader.loadIconImage(context, item.iconUrl, processingItemHolder.iconView);
            processingItemHolder.titleView.setText(item.appName);

            // Installed with alreadyAddCoins not true: the day shown is currentDay - 1. For
            // example, currentDay 3 with total 7 shows 2 of 7, and integer division sets the
            // progress to 200 / 7 = 28.
            if ("INSTALL".equals(item.isInstall) && item.alreadyAddCoins != true) {
                processingItemHolder.progressBar.setVisibility(View.VISIBLE);
                processingItemHolder.dailyProgressView.setVisibility(View.VISIBLE);
                processingItemHolder.tipView.setVisibility(View.VISIBLE);
                processingItemHolder.buttonView.setText(context.getString(R.string.activity_offer_game_wall_item_action_Open));
                processingItemHolder.buttonView.setBackgroundResource(R.drawable.offer_quest_processing_button_open_bg);

                String tipText = context.getString(R.string.new_game_wall_daily_play,
                        item.currentDay - 1,
                        item.total);
                String highlightText = String.valueOf(item.currentDay - 1);


                // The day count string is the keyword to highlight. dailyProgressView keeps its
                // old text if no spannable comes back.
                HighlightTextBuilder builder = new HighlightTextBuilder(context, tipText, highlightText, R.color.new_game_wall_dialy_play_value_color).highlightKeyword();
                if (builder != null && builder.getSpannableText() != null) {
                    processingItemHolder.dailyProgressView.setText(builder.getSpannableText());
                }

                // A total of 0 would make the division throw, so 10 is used as the divisor
                // instead.
                if (item.total == 0) {
                    processingItemHolder.progressBar.setProgress(((item.currentDay - 1) * 100) / 10);
                } else {
                    processingItemHolder.progressBar.setProgress(((item.currentDay - 1) * 100) / item.total);
                }

                // Sums the first currentDay daily rewards, capped at the list length. For example,
                // [5, 10, 15, 20] with currentDay 3 sums to 30.
                int coins = 0;
                for (int i = 1; item.perDayCoins != null && i <= item.perDayCoins.size(); i++) {
                    if (i <= item.currentDay) {
                        coins += item.perDayCoins.get(i - 1);
                    } else {
                        break;
                    }
                }

                processingItemHolder.msgView.setVisibility(View.VISIBLE);
                processingItemHolder.tipView.setText(context.getString(R.string.activity_offer_game_wall_open_coins_amount, item.currentCoins));
                // tipView shows currentCoins, and msgView shows totalCoins minus the summed
                // rewards, for example totalCoins 100 minus 30 gives 70.
                processingItemHolder.msgView.setText(context.getString(R.string.activity_offer_game_wall_remain_coins_amount, item.totalCoins - coins));

            } else if ("INSTALL".equals(item.isInstall) && (item.alreadyAddCoins == true)) {

                // Installed with alreadyAddCoins true: the full currentDay counts, so currentDay 3
                // with total 7 gives progress 300 / 7 = 42.
                processingItemHolder.buttonView.setText(context.getString(R.string.activity_offer_game_wall_item_action_Done));
                processingItemHolder.buttonView.setBackgroundResource(R.drawable.offer_quest_processing_button_done_bg);

                processingItemHolder.progressBar.setVisibility(View.VISIBLE);
                processingItemHolder.dailyProgressView.setVisibility(View.VISIBLE);
                processingItemHolder.tipView.setVisibility(View.VISIBLE);
                processingItemHolder.msgView.setVisibility(View.VISIBLE);
                String tipText = context.getString(R.string.new_game_wall_daily_play,
                        item.currentDay,
                        item.total);
                String highlightText = String.valueOf(item.currentDay);

                HighlightTextBuilder builder = new HighlightTextBuilder(context, tipText, highlightText, R.color.new_game_wall_dialy_play_value_color).highlightKeyword();
                if (builder != null && builder.getSpannableText() != null) {
                    processingItemHolder.dailyProgressView.setText(builder.getSpannableText());
                }

                if (item.total == 0) {
                    processingItemHolder.progressBar.setProgress((item.currentDay * 100) / 10);
                } else {
                    processingItemHolder.progressBar.setProgress((item.currentDay * 100) / item.total);
                }

                int coins = 0;
                for (int i = 1; item.perDayCoins != null && i <= item.perDayCoins.size(); i++) {
                    if (i <= item.currentDay) {
                        coins += item.perDayCoins.get(i - 1);
                    } else {
                        break;
                    }
                }

                // Picks the reward at index currentDay, clamped to the last entry. With [5, 10,
                // 15, 20], currentDay 2 picks 15 and currentDay 6 picks 20.
                int index = item.currentDay;
                if (item.perDayCoins != null && index > (item.perDayCoins.size() - 1)) {
                    index = item.perDayCoins.size() - 1;
                }

                // Without a perDayCoins list the reward shown is 0.
                processingItemHolder.tipView.setText(context.getString(R.string.activity_offer_game_wall_item_done_status_text, item.perDayCoins == null ? 0 : item.perDayCoins.get(index)));
                processingItemHolder.msgView.setText(context.getString(R.string.activity_offer_game_wall_remain_coins_amount, item.totalCoins - coins));

            } else if ("UNINSTALL".equals(item.isInstall)) {

                // Uninstalled: the button offers a reinstall. The day count drops by one only when
                // alreadyAddCoins is false.
                processingItemHolder.buttonView.setText(context.getString(R.string.activity_offer_game_wall_item_action_Reinstall));
                processingItemHolder.buttonView.setBackgroundResource(R.drawable.offer_quest_processing_button_install_bg);

                processingItemHolder.progressBar.setVisibility(View.VISIBLE);
                processingItemHolder.dailyProgressView.setVisibility(View.VISIBLE);
                processingItemHolder.tipView.setVisibility(View.VISIBLE);

                int index = item.currentDay;
                if (item.alreadyAddCoins == false) {
                    index -= 1;
                }

                String tipText = context.getString(R.string.new_game_wall_daily_play,
                        index,
                        item.total);
                String highlightText = String.valueOf(index);

                HighlightTextBuilder builder = new HighlightTextBuilder(context, tipText, highlightText, R.color.new_game_wall_dialy_play_value_color).highlightKeyword();
                if (builder != null && builder.getSpannableText() != null) {
                    processingItemHolder.dailyProgressView.setText(builder.getSpannableText());
                }

                if (item.total == 0) {
                    processingItemHolder.progressBar.setProgress((index * 100) / 10);
                } else {
                    processingItemHolder.progressBar.setProgress((index * 100) / item.total);
                }

                // Uses the same sum of the first currentDay rewards as the other branches,
                // regardless of alreadyAddCoins. tipView shows totalCoins minus that sum.
                int coins = 0;
                for (int i = 1; item.perDayCoins != null && i <= item.perDayCoins.size(); i++) {
                    if (i <= item.currentDay) {
                        coins += item.perDayCoins.get(i - 1);
                    } else {
                        break;
                    }
                }
                processingItemHolder.tipView.setText(context.getString(R.string.activity_offer_game_wall_item_reinstall_tip_text, item.totalCoins - coins));
                // INVISIBLE hides msgView while keeping its space in the layout.
                processingItemHolder.msgView.setVisibility(View.INVISIBLE);
            }

            // Any other isInstall value skips all three branches. Only the icon and title are set,
            // and the other views keep whatever a recycled holder last showed. The click listener
            // is still attached.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.logEvent("OfferQuest", "click", "ProcessingLandQuestAdapter" + item.appName);
                    // Uses the same permission split as the offer adapters, leading to the
                    // landscape detail or guide screen.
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

    @Override
    public int getItemCount() {
        // Guards against the null list that the constructor can leave in place.
        return items == null ? 0 : items.size();
    }
}
