/*
 * Follow-up dialog for ratings below five stars, offering either to send feedback or to close for
 * now.
 */
package gift.wallet.views.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import gift.wallet.R;
import gift.wallet.util.FeedbackHelper;

public class RateUsImproveDialog extends BaseDialog implements View.OnClickListener {

    public RateUsImproveDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private TextView laterTv = null;
    private TextView feedbackTv = null;

    /**
     * Both options dismiss the dialog; the feedback option first passes the dialog's context to
     * the feedback helper, with null as its second argument, to send a feedback email.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_rate_us_improve_later:
                this.dismiss();
                break;
            case R.id.dialog_rate_us_improve_feedback:
                FeedbackHelper.sendFeedbackEmail(getContext(), null);
                this.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.new_dialog_rate_us_improve);
        laterTv = this.findViewById(R.id.dialog_rate_us_improve_later);
        feedbackTv = this.findViewById(R.id.dialog_rate_us_improve_feedback);
        laterTv.setOnClickListener(this);
        feedbackTv.setOnClickListener(this);
    }
}
