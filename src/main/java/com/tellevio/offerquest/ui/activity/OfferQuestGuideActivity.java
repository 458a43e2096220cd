/*
 * Shows a guide page about usage-access permission, with a message whose keywords are highlighted
 * and a button that leads to the system usage-access settings. A click hides the card, shows a
 * GuideDialog and starts the settings screen, and a timer dismisses the dialog after five seconds.
 * Any dismissal of the dialog finishes this activity, so the user goes back to the screen that
 * opened the guide. That screen acts on its pending event once the permission is granted.
 */
package com.tellevio.offerquest.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tellevio.offerquest.R;
import com.tellevio.offerquest.config.AppConfig;
import com.tellevio.offerquest.ui.dialog.guide.GuideDialog;
import com.tellevio.offerquest.ui.util.HighlightTextBuilder;
import com.evsavel.giftcommon.analytics.Analytics;

public class OfferQuestGuideActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView guideButton = null;
    private GuideDialog guideDialog = null;
    private TextView messageView = null;
    private CardView cardView = null;
    /**
     * Created in onCreate, so it posts to the main thread; its only use is the five-second
     * dismissal.
     */
    private Handler handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Analytics.logEvent("OfferQuest", "showpage", "OfferQuestGuideActivity");
        setContentView(R.layout.offer_quest_guide_activity);
        handler = new Handler();
        initViews();
    }

    private void initViews() {
        guideDialog = new GuideDialog(this);
        // Touching outside the dialog also dismisses it, and through the listener set on click
        // this also finishes the activity.
        guideDialog.setCanceledOnTouchOutside(true);

        guideButton = findViewById(R.id.new_game_wall_guide_button);
        messageView = findViewById(R.id.new_game_wall_guide_msg_tv);
        guideButton.setOnClickListener(this);

        cardView = findViewById(R.id.new_game_wall_guide_cardview);

        String msg = null;
        String bold1 = getResources().getString(R.string.offer_quest_guide_bold_1_msg);
        // Without an app name, the text names "Gift Wallet" and bold1 stays the resource text.
        // With one, the name is both inserted and highlighted.
        if (AppConfig.getAppName() == null) {
            msg = getResources().getString(R.string.offer_quest_guide_msg, "Gift Wallet");
        } else {
            msg = getResources().getString(R.string.offer_quest_guide_msg, AppConfig.getAppName());
            bold1 = AppConfig.getAppName();
        }

        String bold2 = getResources().getString(R.string.offer_quest_guide_bold_2_msg);
        String bold3 = getResources().getString(R.string.offer_quest_guide_bold_3_msg);

        // The message, three keywords and a colour resource go to HighlightTextBuilder;
        // highlightAllKeywords returns the builder whose spannable text is used below.
        HighlightTextBuilder highlightTextBuilder = new HighlightTextBuilder(this, msg, bold1, bold2, bold3, R.color.new_game_wall_dialy_guide_activity_text_bold_color).highlightAllKeywords();
        // If no spannable text is made, the plain message is shown without highlighting.
        if (highlightTextBuilder != null && highlightTextBuilder.getSpannableText() != null) {
            messageView.setText(highlightTextBuilder.getSpannableText());
        } else if (msg != null) {
            messageView.setText(msg);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result of request 1101 is not looked at here; the permission is checked again in the
        // offer screens' onResume.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.new_game_wall_guide_button == id) {
            // The card is hidden first, so only the dialog stays on top of this activity.
            cardView.setVisibility(View.GONE);
            // The toast window type is set on the dialog's window before show() adds that window.
            guideDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
            guideDialog.show();
            // Set after show(), it still fires on the later dismissal, whether that comes from the
            // timer, an outside touch or back.
            guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            // Runs 5000 ms later; if the dialog is already closed by then, dismissGuideDialog does
            // nothing.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissGuideDialog();
                }
            }, 5000L);

            // Started right after the dialog is shown, so the dialog appears as the settings
            // screen opens.
            startActivityForResult(new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS), 1101);

        }
    }

    private void dismissGuideDialog() {
        // The isShowing check keeps the delayed timer from acting on a dialog that has already
        // closed.
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }
    }


}
