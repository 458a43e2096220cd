/*
 * Wraps DialogFragment so that exceptions from the base show and dismiss are caught and printed,
 * not thrown. dismiss does nothing without a live activity. Otherwise it calls the optional
 * DismissListener just before the base dismiss.
 */
package gift.wallet.views.dialogs;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class SafeDialogFragment extends DialogFragment {

    protected DismissListener listener = null;

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        if(getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The listener call shares the try block, so an exception from onBeforeDismiss is printed
        // and the base dismiss is skipped.
        try {
            if (listener != null) {
                listener.onBeforeDismiss();
            }
            super.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    public interface DismissListener {

        void onBeforeDismiss();

    }
}
