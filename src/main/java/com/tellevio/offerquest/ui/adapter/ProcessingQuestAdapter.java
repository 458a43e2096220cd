/*
 * Lists offers in progress in a RecyclerView, one WallProgressHolder row per OfferInfo. The
 * incoming list is filtered once, in the constructor or setItems, and kept as the adapter's own
 * list. Binding picks one of three layouts from the install state and the already-rewarded flag,
 * and each works out the days played, the progress percentage and the coins still to earn from
 * perDayCoins. A row click opens the wall detail screen when usage-stats permission is granted.
 * Otherwise it posts a ValueFlag with the app id on EventBus and opens the guide, and the offer
 * screens act on that flag when they resume.
 */
package com.tellevio.offerquest.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellevio.offerquest.R;
import com.tellevio.offerquest.network.OfferInfo;
import com.tellevio.offerquest.ui.activity.OfferQuestGuideActivity;
import com.tellevio.offerquest.ui.activity.OfferQuestWallDetailActivity;
import com.tellevio.offerquest.ui.base.BaseViewHolder;
import com.tellevio.offerquest.ui.holder.WallProgressHolder;
import com.tellevio.offerquest.ui.util.HighlightTextBuilder;
import com.tellevio.offerquest.ui.util.ImageLoader;
import com.tellevio.offerquest.ui.util.PermissionUtil;
import com.tellevio.offerquest.model.ValueFlag;
import com.evsavel.giftcommon.analytics.Analytics;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ProcessingQuestAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate rows, read strings and colours, load icons and start activities.
     */
    private Context context = null;
    private List<OfferInfo> items = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast works because every holder comes from createItemViewHolder, which makes a
        // WallProgressHolder.
        bindItemViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ProcessingQuestAdapter(Context context, List<OfferInfo> items) {
        this.context = context;
        // A null list becomes empty, and dedupItems then swaps in a new filtered list, so the
        // caller's list is not kept.
        this.items = (items == null ? new ArrayList<OfferInfo>() : items);
        dedupItems();
    }

    public void setItems(List<OfferInfo> items) {
        // This does not notify observers, so the caller must call a notify method for the list to
        // redraw.
        this.items = (items == null ? new ArrayList<OfferInfo>() : items);
        dedupItems();
    }

    // Drops null entries, entries with install state "NONE" and duplicates.
    private void dedupItems() {
        List<OfferInfo> result = new ArrayList<>();
        for (OfferInfo item : items) {
            // contains() compares with OfferInfo.equals, so what counts as a duplicate depends on
            // that method; order is kept and the first copy wins.
            if (item != null && !"NONE".equals(item.isInstall) && !result.contains(item)) {
                result.add(item);
            }
        }
        this.items = result;
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.processingquest_item, parent, false);
        BaseViewHolder viewHolder = new WallProgressHolder(view);
        return viewHolder;
    }

    public void bindItemViewHolder(BaseViewHolder holder, final int position) {
        final OfferInfo offer = items.get(position);
        if (offer != null) {
            WallProgressHolder realHolder = null;
            // For any other holder type nothing is bound, not even the click listener.
            if (holder instanceof WallProgressHolder) realHolder = (WallProgressHolder) holder;

            if(realHolder!=null){
                ImageLoader.loadIconImage(context, offer.iconUrl, realHolder.iconView);
                realHolder.titleView.setText(offer.appName);

                // Installed but not yet rewarded today: one day less counts as played. Example:
                // currentDay 4 and total 7 show 3 of 7, and the bar is 300 / 7 = 42 after integer
                // division.
                if ("INSTALL".equals(offer.isInstall) && !offer.alreadyAddCoins) {
                    realHolder.progressBar.setVisibility(View.VISIBLE);
                    realHolder.dailyProgressView.setVisibility(View.VISIBLE);
                    realHolder.tipView.setVisibility(View.VISIBLE);
                    realHolder.buttonLayout.setVisibility(View.VISIBLE);
                    realHolder.buttonLayout2.setVisibility(View.GONE);

                    // Both arguments are ints passed to the format string; the played count is
                    // also the keyword to highlight.
                    String progress = context.getString(R.string.new_game_wall_daily_play, offer.currentDay - 1, offer.total);
                    String keyWords = String.valueOf(offer.currentDay - 1);
                    HighlightTextBuilder highlightTextBuilder = new HighlightTextBuilder(context, progress, keyWords, R.color.new_game_wall_dialy_play_value_color).highlightKeyword();
                    if (highlightTextBuilder != null && highlightTextBuilder.getSpannableText() != null) {
                        realHolder.dailyProgressView.setText(highlightTextBuilder.getSpannableText());
                    }

                    // A total of 0 would divide by zero, so progress is scaled against 10 instead.
                    // Example: currentDay 3 gives 20.
                    if (offer.total == 0) {
                        realHolder.progressBar.setProgress((offer.currentDay - 1) * 100 / 10);
                    } else {
                        realHolder.progressBar.setProgress((offer.currentDay - 1) * 100 / offer.total);
                    }

                    int perDayCoinsSum = 0;
                    int listSizeIndex = 1;

                    // Sums the first min(size, currentDay) entries of perDayCoins. Example: [10,
                    // 20, 30] with currentDay 2 gives 30, so with totalCoins 100 the message shows
                    // 70 remaining.
                    while (offer.perDayCoins != null && listSizeIndex <= offer.perDayCoins.size() && listSizeIndex <= offer.currentDay) {
                        perDayCoinsSum += offer.perDayCoins.get(listSizeIndex - 1).intValue();
                        listSizeIndex++;
                    }

                    realHolder.msgView.setVisibility(View.VISIBLE);
                    // The tip shows the coins earned so far, from currentCoins.
                    realHolder.tipView.setText(context.getString(R.string.activity_offer_game_wall_open_coins_amount, offer.currentCoins));
                    realHolder.msgView.setText(context.getString(R.string.activity_offer_game_wall_remain_coins_amount, offer.totalCoins - perDayCoinsSum));

                    realHolder.rewardCoinsIcon.setVisibility(View.GONE);
                    realHolder.rewardCoinsView.setText(context.getResources().getString(R.string.activity_offer_game_wall_item_action_Open));
                    realHolder.buttonLayout.setBackgroundResource(R.drawable.new_game_wall_btn);


                } else if ("INSTALL".equals(offer.isInstall) && offer.alreadyAddCoins) {
                    realHolder.progressBar.setVisibility(View.VISIBLE);
                    realHolder.buttonLayout.setVisibility(View.VISIBLE);
                    realHolder.dailyProgressView.setVisibility(View.VISIBLE);
                    realHolder.tipView.setVisibility(View.VISIBLE);
                    realHolder.msgView.setVisibility(View.VISIBLE);
                    realHolder.buttonLayout2.setVisibility(View.GONE);

                    String progress = context.getString(R.string.new_game_wall_daily_play, offer.currentDay, offer.total);
                    String keyWords = String.valueOf(offer.currentDay);
                    HighlightTextBuilder highlightTextBuilder = new HighlightTextBuilder(context, progress, keyWords, R.color.new_game_wall_dialy_play_value_color).highlightKeyword();
                    if (highlightTextBuilder != null && highlightTextBuilder.getSpannableText() != null) {
                        realHolder.dailyProgressView.setText(highlightTextBuilder.getSpannableText());
                    }

                    if (offer.total == 0) {
                        // As in the first branch, a total of 0 scales against 10. Example:
                        // currentDay 3 gives 30.
                        realHolder.progressBar.setProgress((offer.currentDay) * 100 / 10);
                    } else {
                        realHolder.progressBar.setProgress((offer.currentDay) * 100 / offer.total);
                    }

                    int perDayCoinsSum = 0;
                    for (int i = 1; offer.perDayCoins != null && i <= offer.perDayCoins.size() && i <= offer.currentDay; i++) {
                        perDayCoinsSum += offer.perDayCoins.get(i - 1).intValue();
                    }

                    // Takes the perDayCoins entry at index currentDay, clamped to the last index.
                    // Example: with three entries and currentDay 5 it uses index 2.
                    int currentIndex = offer.currentDay;
                    if (offer.perDayCoins != null && currentIndex > offer.perDayCoins.size() - 1)
                        currentIndex = offer.perDayCoins.size() - 1;
                    // A null perDayCoins shows 0 in the tip instead of a list value.
                    realHolder.tipView.setText(context.getString(R.string.activity_offer_game_wall_item_done_status_text, offer.perDayCoins == null ? 0 : offer.perDayCoins.get(currentIndex)));
                    realHolder.msgView.setText(context.getString(R.string.activity_offer_game_wall_remain_coins_amount, offer.totalCoins - perDayCoinsSum));

                    realHolder.rewardCoinsIcon.setVisibility(View.GONE);
                    realHolder.rewardCoinsView.setText(context.getResources().getString(R.string.activity_offer_game_wall_item_action_Done));
                    realHolder.rewardCoinsView.setTextColor(context.getResources().getColor(R.color.white));
                    realHolder.buttonLayout.setBackgroundResource(R.drawable.new_game_wall_btn_done);


                } else if ("UNINSTALL".equals(offer.isInstall)) {
                    realHolder.progressBar.setVisibility(View.VISIBLE);
                    realHolder.dailyProgressView.setVisibility(View.VISIBLE);
                    realHolder.tipView.setVisibility(View.VISIBLE);

                    int currentDay = offer.currentDay;
                    // Days played drop by one when today is not yet rewarded, the same rule as the
                    // two installed branches.
                    if (!offer.alreadyAddCoins) currentDay--;
                    String progress = context.getString(R.string.new_game_wall_daily_play, currentDay, offer.total);
                    String keyWords = String.valueOf(currentDay);
                    HighlightTextBuilder highlightTextBuilder = new HighlightTextBuilder(context, progress, keyWords, R.color.new_game_wall_dialy_play_value_color).highlightKeyword();
                    if (highlightTextBuilder != null && highlightTextBuilder.getSpannableText() != null) {
                        realHolder.dailyProgressView.setText(highlightTextBuilder.getSpannableText());
                    }

                    if (offer.total == 0) {
                        realHolder.progressBar.setProgress((currentDay) * 100 / 10);
                    } else {
                        realHolder.progressBar.setProgress((currentDay) * 100 / offer.total);
                    }

                    int perDayCoinsSum = 0;
                    // The coin sum still uses the raw offer.currentDay, not the adjusted count
                    // used for the progress text and bar.
                    for (int i = 1; offer.perDayCoins != null && i <= offer.perDayCoins.size() && i <= offer.currentDay; i++) {
                        perDayCoinsSum += offer.perDayCoins.get(i - 1).intValue();
                    }


                    realHolder.tipView.setText(context.getString(R.string.activity_offer_game_wall_item_reinstall_tip_text, offer.totalCoins - perDayCoinsSum));

                    // INVISIBLE, unlike GONE, keeps the message's space in the row layout.
                    realHolder.msgView.setVisibility(View.INVISIBLE);
                    realHolder.rewardCoinsIcon.setVisibility(View.GONE);
                    realHolder.buttonLayout.setVisibility(View.GONE);
                    realHolder.buttonLayout2.setVisibility(View.VISIBLE);
                    realHolder.buttonLayout2.setBackgroundResource(R.drawable.new_game_wall_reinstall_bg);
                    realHolder.reward2CoinsView.setText(context.getResources().getString(R.string.activity_offer_game_wall_item_action_Reinstall));
                    realHolder.reward2CoinsView.setTextColor(context.getResources().getColor(R.color.white));
                }

                // The listener captures the offer bound here; each rebind of a recycled holder
                // sets a new listener.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The app name is appended straight after the label with no separator.
                        Analytics.logEvent("OfferQuest","click","ProcessingQuestAdapter"+offer.appName);
                        if (PermissionUtil.hasUsageStatsPermission(context)) {
                            Intent intent = new Intent(context, OfferQuestWallDetailActivity.class);
                            intent.putExtra("OFFER_QUEST_CLICK_GAME_ID_SIGN", offer.appId);
                            context.startActivity(intent);
                        } else {
                            // The posted flag lets the offer screen open the detail page on resume
                            // once the guide and settings have granted permission.
                            EventBus.getDefault().post(new ValueFlag(offer.appId, true));
                            context.startActivity(new Intent(context, OfferQuestGuideActivity.class));
                        }
                    }
                });

            }

        }
    }

    @Override
    public int getItemCount() {
        // items is never null, since both the constructor and setItems replace null with a list.
        return items.size();
    }
}
