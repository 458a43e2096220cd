/*
 * Creates and shows the three rate-us dialogs on request, through one lazily created shared
 * instance. Each show call builds a new dialog of the chosen type with the rate-us style, blocks
 * dismissal by outside touches, shows it and hands it back to the caller.
 */
package gift.wallet.views.dialogs;

import android.app.Dialog;
import android.content.Context;

import gift.wallet.R;

public class DialogManager {

    public enum DialogType {
        NewRateUsDialog,
        NewRateUsImproveDialog,
        NewRateUsRecognitionDialog
    }

    // instance
    private static DialogManager instance = null;

    private DialogManager() {
    }

    /**
     * The outer null test skips locking once the instance exists; the inner one stops two threads
     * that both passed the outer test from each creating an instance.
     */
    public static DialogManager getInstance() {
        if (null == instance) {
            synchronized (DialogManager.class) {
                if (null == instance) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the dialog already shown, or null when the type matches none of the branches, for
     * example a null type.
     */
    public Dialog show(Context context, DialogType type) {
        BaseDialog dialog = null;
        if (type == DialogType.NewRateUsDialog) {
            dialog = new RateUsDialog(context, R.style.dialog_rate_us);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else if (type == DialogType.NewRateUsImproveDialog) {
            dialog = new RateUsImproveDialog(context, R.style.dialog_rate_us);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else if (type == DialogType.NewRateUsRecognitionDialog) {
            dialog = new RateUsRecognitionDialog(context, R.style.dialog_rate_us);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        return dialog;
    }

}
