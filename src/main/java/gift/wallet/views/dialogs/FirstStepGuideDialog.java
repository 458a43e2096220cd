/*
 * Shows a full-screen, non-cancelable guide image that closes when tapped. onCreate starts the
 * analytics level "guide_1" and the dismiss override finishes it, so each display is reported as
 * one started and one finished level.
 */
package gift.wallet.views.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.umeng.analytics.game.UMGameAgent;

import gift.wallet.R;

public class FirstStepGuideDialog extends BaseDialog {
    private ImageView guideImage;
    private Context context;

    public FirstStepGuideDialog(Context context) {
        super(context, R.style.BaseDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_first_step_guide);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // FLAG_FULLSCREEN hides the status bar.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Back cannot close it, so tapping the image is the only way out the dialog itself offers.
        setCancelable(false);
        guideImage = findViewById(R.id.guide_first_play_iv);
        guideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirstStepGuideDialog.this.dismiss();
            }
        });
        UMGameAgent.startLevel("guide_1");
    }

    @Override
    public void dismiss() {
        // Also runs when dismiss is called from outside, not only from the image tap.
        super.dismiss();
        UMGameAgent.finishLevel("guide_1");
    }
}
