/*
 * Five-star rating dialog that routes the user by the chosen score. A tap on star n lights stars 1
 * to n and, 300 ms later, shows the improve dialog for 1 to 4 stars or the recognition dialog for
 * 5 through the shared dialog manager, then dismisses itself. Only the first tap counts: after any
 * tap, the leave icon included, further taps are ignored.
 */
package gift.wallet.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gift.wallet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RateUs dialog
 */
public class RateUsDialog extends BaseDialog implements View.OnClickListener {

    private TextView infoTv = null;
    private ImageView leaveIv = null;

    private ImageView star1Iv = null;
    private ImageView star2Iv = null;
    private ImageView star3Iv = null;
    private ImageView star4Iv = null;
    private ImageView star5Iv = null;

    /**
     * starIvList, normalStarRes and pressedStarRes are parallel lists filled in onCreate, index 0
     * for star 1 up to index 4 for star 5.
     */
    private List<ImageView> starIvList = new ArrayList<>();
    private List<Integer> normalStarRes = new ArrayList<>();
    private List<Integer> pressedStarRes = new ArrayList<>();

    private Context context = null;
    /**
     * Reference to this dialog that the delayed runnables use to dismiss it.
     */
    private Dialog dialog = null;
    private boolean isRated = false;

    /**
     * Created in the constructor, so the delayed runnables run on the looper of the thread that
     * built the dialog.
     */
    private Handler handler = null;

    public RateUsDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        dialog = this;
        handler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.new_dialog_rate_us);

        infoTv = this.findViewById(R.id.new_rate_us_dialog_info_tv);
        String infoStr = context.getString(R.string.new_dialog_rate_us_info,
                context.getString(R.string.app_name));
        infoTv.setText(infoStr);

        leaveIv = this.findViewById(R.id.new_rate_us_dialog_leave_iv);
        star1Iv = this.findViewById(R.id.new_rate_us_dialog_star_1_iv);
        star2Iv = this.findViewById(R.id.new_rate_us_dialog_star_2_iv);
        star3Iv = this.findViewById(R.id.new_rate_us_dialog_star_3_iv);
        star4Iv = this.findViewById(R.id.new_rate_us_dialog_star_4_iv);
        star5Iv = this.findViewById(R.id.new_rate_us_dialog_star_5_iv);

        leaveIv.setOnClickListener(this);
        star1Iv.setOnClickListener(this);
        star2Iv.setOnClickListener(this);
        star3Iv.setOnClickListener(this);
        star4Iv.setOnClickListener(this);
        star5Iv.setOnClickListener(this);

        starIvList.add(star1Iv);
        starIvList.add(star2Iv);
        starIvList.add(star3Iv);
        starIvList.add(star4Iv);
        starIvList.add(star5Iv);

        normalStarRes.add(R.drawable.dialog_rate_us1);
        normalStarRes.add(R.drawable.dialog_rate_us2);
        normalStarRes.add(R.drawable.dialog_rate_us3);
        normalStarRes.add(R.drawable.dialog_rate_us4);
        normalStarRes.add(R.drawable.dialog_rate_us5);
        pressedStarRes.add(R.drawable.dialog_rate_us1_pressed);
        pressedStarRes.add(R.drawable.dialog_rate_us2_pressed);
        pressedStarRes.add(R.drawable.dialog_rate_us3_pressed);
        pressedStarRes.add(R.drawable.dialog_rate_us4_pressed);
        pressedStarRes.add(R.drawable.dialog_rate_us5_pressed);
    }

    @Override
    public void onClick(View v) {
        // A second tap, even one landing during the 300 ms delay, returns here, so the follow-up
        // dialog is queued at most once.
        if (isRated) {
            return;
        }
        switch (v.getId()) {
            case R.id.new_rate_us_dialog_star_1_iv:
                highlightStar(1);
                showImproveDialog();
                break;
            case R.id.new_rate_us_dialog_star_2_iv:
                highlightStar(2);
                showImproveDialog();
                break;
            case R.id.new_rate_us_dialog_star_3_iv:
                highlightStar(3);
                showImproveDialog();
                break;
            case R.id.new_rate_us_dialog_star_4_iv:
                highlightStar(4);
                showImproveDialog();
                break;
            case R.id.new_rate_us_dialog_star_5_iv:
                highlightStar(5);
                showRecognitionDialog();
                break;
            case R.id.new_rate_us_dialog_leave_iv:
                this.dismiss();
                break;
        }
        // Set for every branch, including the leave icon, which has already dismissed the dialog.
        isRated = true;
    }

    /**
     * Shows the pressed image for the first position stars and the normal image for the rest; for
     * position 3, indices 0 to 2 get pressed images and indices 3 and 4 normal ones. Expects 0 to
     * 5 and relies on the five entries added in onCreate.
     */
    private void highlightStar(int position) {
        int index = 0;
        while (index < position) {
            starIvList.get(index).setImageResource(pressedStarRes.get(index));
            ++index;
        }
        while (index < 5) {
            starIvList.get(index).setImageResource(normalStarRes.get(index));
            ++index;
        }
    }

    /**
     * The follow-up dialog is shown before this one is dismissed, and the delay keeps the
     * highlighted stars on screen briefly.
     */
    private void showImproveDialog() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogManager.getInstance().show(context, DialogManager.DialogType.NewRateUsImproveDialog);
                dialog.dismiss();
            }
        }, 300);
    }

    /**
     * Same delayed hand-off as showImproveDialog, used for the five-star case.
     */
    private void showRecognitionDialog() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogManager.getInstance().show(context, DialogManager.DialogType.NewRateUsRecognitionDialog);
                dialog.dismiss();
            }
        }, 300);
    }
}
