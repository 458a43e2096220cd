/*
 * Shows the portrait detail page for one offer quest, with a three-step reward view, and checks on
 * return whether the user played the offered app long enough to get the daily reward. onCreate
 * sets the layout itself, builds the holder from the content view, reads the required minutes and
 * binds the offer found by the intent id. startOffer passes the earn click to OfferQuestManager
 * and, for "INSTALL" offers, saves the offer id and open time in OfferPrefs. onResume uses that
 * state to claim the reward or show the play-time dialog; onBackPressed resets it.
 */
package com.tellevio.offerquest.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tellevio.offerquest.R;
import com.tellevio.offerquest.config.AppConfig;
import com.tellevio.offerquest.prefs.OfferPrefs;
import com.tellevio.offerquest.manager.offerquest.NewGameWallOperateImpl;
import com.tellevio.offerquest.manager.offerquest.OfferQuestManager;
import com.tellevio.offerquest.network.OfferInfo;
import com.tellevio.offerquest.ui.base.BaseActivity;
import com.tellevio.offerquest.ui.base.BaseViewHolder;
import com.tellevio.offerquest.ui.holder.OfferDetailHolder;
import com.tellevio.offerquest.ui.util.ImageLoader;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.event.EventMessage;

public class OfferQuestWallDetailActivity extends BaseActivity
{
    /**
     * Built in onCreate from the window's content view rather than through createViewHolder, which
     * returns null here.
     */
    private OfferDetailHolder viewHolder = null;
    /**
     * Offer looked up from the intent id; null when the extra is missing or the manager has no
     * matching offer, which hides the icon and reward row.
     */
    private OfferInfo selectedOffer;
    /**
     * Offer the user left to play. startOffer sets it, and onResume restores it from the id stored
     * in OfferPrefs when the field is empty.
     */
    private OfferInfo installingOffer;
    /**
     * Minimum play time in minutes, used for the step texts, the dialog message and the
     * elapsed-time check.
     */
    private long requiredMinutes;
    /**
     * Held so a dialog still showing from an earlier return can be closed in onResume.
     */
    private AlertDialog playTimeDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offer_quest_detail_activity);
        Analytics.logEvent("OfferQuest", "showpage", "OfferQuestWallDetailActivity");
        // The holder must exist before loadOffer, because bindDetail returns early while
        // viewHolder is null.
        viewHolder = new OfferDetailHolder(getWindow().getDecorView().findViewById(android.R.id.content));
        // Set before loadOffer because bindDetail puts it into the step messages.
        requiredMinutes = AppConfig.getPlayMinutes();
        loadOffer();
    }

    @Override
    protected BaseViewHolder createViewHolder(View content) {
        return null;
    }

    @Override
    protected void handleEvent(EventMessage e) {
    }

    private void loadOffer() {
        // Without this extra, selectedOffer stays null and bindDetail shows the empty state.
        String clickedOfferId = getIntent().getStringExtra("OFFER_QUEST_CLICK_GAME_ID_SIGN");
        if(clickedOfferId != null)
        {
            selectedOffer = OfferQuestManager.getInstance().findOfferById(clickedOfferId);
        }
        bindDetail();
    }

    /**
     * Runs on every return to the page, including from the offered app, and decides between
     * claiming the reward and the play-time dialog.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        // The previous dialog is closed before the check, so dialogs do not stack.
        if(playTimeDialog != null && playTimeDialog.isShowing()){
            playTimeDialog.dismiss();
        }
        // When the field is empty, the saved offer id is looked up in the OfferPrefs app list, and
        // the first entry with the same offerId is used.
        if(installingOffer == null){
            String offerId = OfferPrefs.getInstance().getOpenOfferId();
            if (!TextUtils.isEmpty(offerId)) {
                for (OfferInfo offerInfo : OfferPrefs.getInstance().getAppList()) {
                    if (offerInfo.offerId.equals(offerId)) {
                        installingOffer = offerInfo;
                        break;
                    }
                }
            }
        }
        // Offers with alreadyAddCoins set are skipped, which prevents a second claim.
        if (installingOffer != null && !installingOffer.alreadyAddCoins) {
            if(OfferQuestManager.getInstance().isAppRecentlyUsed(this, installingOffer.appId))
            {
                // On API 21 and below, also require the minimum play time since the app was opened
                if (Build.VERSION.SDK_INT <= 21) {
                    // -1 is the value onBackPressed stores, and it counts as no play time.
                    long openTime = OfferPrefs.getInstance().getOpenOtherAppTime();
                    // Example: requiredMinutes 3 gives 3 * 60 * 1000 = 180000 ms, so a return 2
                    // minutes after the open time shows the dialog instead of claiming.
                    if (openTime == -1
                            || System.currentTimeMillis() - openTime < requiredMinutes * 60 * 1000) {
                        showPlayTimeDialog();
                        return;
                    }
                }
                // Reached only after the recent-use check and, on older API levels, the
                // elapsed-time check both pass.
                OfferQuestManager.getInstance().claimDailyReward(this, installingOffer);
            }else{
                // The app was not used recently, so the user is prompted to play longer.
                showPlayTimeDialog();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.offer_quest_detail_activity;
    }

    protected void bindDetail()
    {
        if(viewHolder != null) {
            // A background color of 0 in AppConfig leaves the layout color unchanged.
            if (viewHolder.detailLayout != null && AppConfig.getBackgroundColor() != 0) {
                viewHolder.detailLayout.setBackgroundColor(AppConfig.getBackgroundColor());
            }
            if (viewHolder.headerLayout != null && AppConfig.getBackgroundColor() != 0) {
                viewHolder.headerLayout.setBackgroundColor(AppConfig.getBackgroundColor());
            }

            if(viewHolder.backIcon != null)
            {
                viewHolder.backIcon.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        finish();
                    }
                });
            }


            // Without an offer, only the icon and reward row are hidden; the other views keep
            // their layout defaults.
            if(selectedOffer != null)
            {
                viewHolder.gameNameView.setText(selectedOffer.appName);
                viewHolder.picView.setVisibility(View.VISIBLE);
                viewHolder.rewardCoinsLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadIconImage(this, selectedOffer.iconUrl, viewHolder.picView);
                viewHolder.titleView.setText(selectedOffer.appName);
                // The total shown at the top is separate from the three step amounts below, which
                // come from perDayCoins.
                viewHolder.rewardCoinsView.setText("+ "+selectedOffer.totalCoins);

                viewHolder.earnMoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startOffer();
                    }
                });

                // Example: perDayCoins [8, 4, 4, 12] gives 8 for step 1 and 12 for step 3, and the
                // loop adds indexes 1 and 2 for a sum of 8. A list of two entries leaves the sum
                // at 0.
                int firstDayCoins = 0;
                String middleDaysText;
                int lastDayCoins = 0;
                int middleDaysSum = 0;
                if (selectedOffer != null && selectedOffer.perDayCoins != null) {
                    firstDayCoins = selectedOffer.perDayCoins.get(0);
                    lastDayCoins = selectedOffer.perDayCoins.get(selectedOffer.perDayCoins.size() - 1);

                    for (int i = 1; i < selectedOffer.perDayCoins.size() - 1; i++) {
                        middleDaysSum += selectedOffer.perDayCoins.get(i);
                    }
                }
                middleDaysText = String.valueOf(middleDaysSum);
                // With more than two entries, step 2 shows the second entry times the middle
                // count, such as "5*3", in place of the sum. With exactly two entries, or no list,
                // it stays "0".
                int middleDays = selectedOffer.perDayCoins == null ? 0 : selectedOffer.perDayCoins.size() - 2;
                if(middleDays > 0) {
                    middleDaysText = String.valueOf(selectedOffer.perDayCoins.get(1)) + "*" + String.valueOf(middleDays);
                }

                // The step 2 message gets currentDay - 1, clamped to 0..middleDays. currentDay 1
                // gives 0, and currentDay 9 with five entries gives 3.
                int currentDay = selectedOffer.currentDay - 1 < 0 ? 0 : selectedOffer.currentDay - 1;
                currentDay = currentDay > middleDays ? middleDays : currentDay;

                // Step 2 takes requiredMinutes plus the clamped day and the middle count; steps 1
                // and 3 take only the minutes.
                viewHolder.step1Msg.setText(getString(R.string.activity_offer_game_wall_guide_detail_step_1, requiredMinutes));
                viewHolder.step2Msg.setText(getString(R.string.activity_offer_game_wall_guide_detail_step_2, requiredMinutes, currentDay,middleDays));
                viewHolder.step3Msg.setText(getString(R.string.activity_offer_game_wall_guide_detail_step_3, requiredMinutes));

                viewHolder.step1Coins.setText("+"+firstDayCoins);
                viewHolder.step2Coins.setText("+"+middleDaysText);
                viewHolder.step3Coins.setText("+"+lastDayCoins);

                // Day 1 marks only step 1 as done. Days after 1 and before total mark steps 1 and
                // 2. Day equal to total marks all three. Other values keep the images and colors
                // from the layout.
                if (selectedOffer.currentDay == 1) {
                    viewHolder.step1Icon.setImageResource(R.drawable.new_game_wall_detail_1_check);
                    viewHolder.step1ToStep2Line.setImageResource(R.drawable.new_game_wall_step_line);
                    viewHolder.step2Icon.setImageResource(R.drawable.new_game_wall_detail_2);
                    viewHolder.step2ToStep3Line.setImageResource(R.drawable.new_game_wall_step_line);
                    viewHolder.step3Icon.setImageResource(R.drawable.new_game_wall_detail_3);

                    viewHolder.step1Coins.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_value_color));
                    viewHolder.step2Coins.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_no_check_color));
                    viewHolder.step3Coins.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_no_check_color));

                    viewHolder.step1Msg.setTextColor(getResources().getColor(R.color.new_game_recycle_offer_quests_words_color));
                    viewHolder.step2Msg.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_no_check_color));
                    viewHolder.step3Msg.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_no_check_color));
                }else if(selectedOffer.currentDay > 1 && selectedOffer.currentDay < selectedOffer.total){
                    viewHolder.step1Icon.setImageResource(R.drawable.new_game_wall_detail_1_check);
                    viewHolder.step1ToStep2Line.setImageResource(R.drawable.new_game_wall_step_line_check);
                    viewHolder.step2Icon.setImageResource(R.drawable.new_game_wall_detail_2_check);
                    viewHolder.step2ToStep3Line.setImageResource(R.drawable.new_game_wall_step_line);
                    viewHolder.step3Icon.setImageResource(R.drawable.new_game_wall_detail_3);

                    viewHolder.step1Coins.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_value_color));
                    viewHolder.step2Coins.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_value_color));
                    viewHolder.step3Coins.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_no_check_color));

                    viewHolder.step1Msg.setTextColor(getResources().getColor(R.color.new_game_recycle_offer_quests_words_color));
                    viewHolder.step2Msg.setTextColor(getResources().getColor(R.color.new_game_recycle_offer_quests_words_color));
                    viewHolder.step3Msg.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_no_check_color));
                }else if(selectedOffer.currentDay == selectedOffer.total){
                    viewHolder.step1Icon.setImageResource(R.drawable.new_game_wall_detail_1_check);
                    viewHolder.step1ToStep2Line.setImageResource(R.drawable.new_game_wall_step_line_check);
                    viewHolder.step2Icon.setImageResource(R.drawable.new_game_wall_detail_2_check);
                    viewHolder.step2ToStep3Line.setImageResource(R.drawable.new_game_wall_step_line_check);
                    viewHolder.step3Icon.setImageResource(R.drawable.new_game_wall_detail_3_check);

                    viewHolder.step1Coins.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_value_color));
                    viewHolder.step2Coins.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_value_color));
                    viewHolder.step3Coins.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_value_color));

                    viewHolder.step1Msg.setTextColor(getResources().getColor(R.color.new_game_recycle_offer_quests_words_color));
                    viewHolder.step2Msg.setTextColor(getResources().getColor(R.color.new_game_recycle_offer_quests_words_color));
                    viewHolder.step3Msg.setTextColor(getResources().getColor(R.color.new_game_recycle_offer_quests_words_color));
                }
            } else {
                viewHolder.picView.setVisibility(View.INVISIBLE);
                viewHolder.rewardCoinsLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Analytics.logEvent("offerQuest", "click", "backClick");
        // Any web loading still running in the wall operator is stopped before leaving the page.
        NewGameWallOperateImpl operate = OfferQuestManager.getInstance().getWallOperate();
        if (operate != null) {
            operate.stopWebLoading();
        }

        // Resets the pending state to -1 and an empty id, so a later onResume neither finds an
        // offer nor counts play time.
        OfferPrefs.getInstance().saveOpenOtherAppTime(-1L);
        OfferPrefs.getInstance().saveOpenOfferId("");

        finish();
    }

    /**
     * The manager always handles the click. Only offers with isInstall "INSTALL" are recorded as
     * pending, and the equals call on the constant treats a null isInstall as a mismatch.
     */
    private void startOffer() {
        OfferQuestManager.getInstance().handleOfferClick(OfferQuestWallDetailActivity.this, selectedOffer);
        if (selectedOffer != null && "INSTALL".equals(selectedOffer.isInstall)) {
            installingOffer = selectedOffer;

            OfferPrefs.getInstance().saveOpenOfferId(installingOffer.offerId);
            // This timestamp is what onResume compares against on API 21 and below.
            OfferPrefs.getInstance().saveOpenOtherAppTime(System.currentTimeMillis());
        }
    }

    /**
     * The positive button reruns startOffer, which saves a new open time for "INSTALL" offers and
     * so restarts the play-time count; the negative button only closes the dialog.
     */
    private void showPlayTimeDialog(){
        playTimeDialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.play_time_not_enough, requiredMinutes))
                .setNegativeButton(R.string.base_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.open_it_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startOffer();
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
