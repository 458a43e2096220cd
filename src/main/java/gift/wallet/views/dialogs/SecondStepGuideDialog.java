/*
 * Second guide step shown as a full-screen dialog that the back key cannot cancel, so in this code
 * the user leaves it only by tapping the lucky spin image. Opening reports the start of analytics
 * level guide_2, and every dismissal reports its finish.
 */
package gift.wallet.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.umeng.analytics.game.UMGameAgent;

import gift.wallet.R;

public class SecondStepGuideDialog extends Dialog {
    private Context context;
    private ImageView luckySpinView;

    public SecondStepGuideDialog(Context context) {
        super(context, R.style.BaseDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_second_step_guide);

        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setCancelable(false);

        luckySpinView = findViewById(R.id.guide_second_luckyspin_iv);
        luckySpinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        UMGameAgent.startLevel("guide_2");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        UMGameAgent.finishLevel("guide_2");
    }
}
