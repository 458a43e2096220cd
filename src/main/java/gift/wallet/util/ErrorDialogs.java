/*
 * Builds and shows alert dialogs for failed requests with a shared title and one positive button.
 * That button is labelled retry and runs the callback when one is given, or labelled cancel
 * otherwise. The service variant takes its text from a GameServiceException and, for error codes
 * outside the known list, adds a button that opens the feedback e-mail through FeedbackHelper.
 * Both methods return the dialog even when they do not show it.
 */
package gift.wallet.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.brimevia.gameservice.net.GameServiceException;

import gift.wallet.R;
import gift.wallet.modules.ifunapi.IfunApiError;
import gift.wallet.modules.ifunapi.VoidCallback;

/**
 * Helper class to display unify error dialogs.
 */
public class ErrorDialogs {
    /**
     * Show request error dialog.
     *
     * @param context The context.
     * @param message The error message.
     * @param callback Optional callback invoked when the button is clicked.
     *                 If null the button is labelled cancel, otherwise retry.
     * @return The dialog, or null if context is null.
     */
    public static AlertDialog showErrorDialog(Context context, String message, final VoidCallback callback) {
        if (context == null) {
            return null;
        }

        String cancel = context.getString(R.string.loading_cancel);
        String ok = (callback != null) ? context.getString(R.string.loading_retry) : cancel;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder
                .setTitle(R.string.ifun_request_error)
                .setMessage(message)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no callback the click only closes the dialog, which AlertDialog
                        // buttons do by default.
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                })
                ;

        AlertDialog dialog = builder.create();

        // A finishing or destroyed Activity has no usable window, so showing a dialog on it fails;
        // the dialog is returned unshown so the caller still gets an object.
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return dialog;
            }
        }

        dialog.show();

        return dialog;
    }

    /**
     * Works like showErrorDialog but takes the message from the exception. e must not be null,
     * since its message and code are read unconditionally. Returns null only for a null context.
     */
    public static AlertDialog showServiceErrorDialog(final Context context, final GameServiceException e, final  VoidCallback callback) {
        if (context == null) {
            return null;
        }

        String cancel = context.getString(R.string.loading_cancel);
        String ok = (callback != null) ? context.getString(R.string.loading_retry) : cancel;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder
                .setTitle(R.string.ifun_request_error)
                .setMessage(e.getErrorMessage())
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                })
        ;

        // errors not in the known list offer a "contact us" button
        if (!IfunApiError.ERROR_CODES.contains(e.getErrorCode())) {
            builder.setNegativeButton(R.string.loading_dialog_failed_contact_us, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Passes the exception along so the mail body includes its code and message.
                    FeedbackHelper.sendFeedbackEmail(context,e);
                }
            });
        }

        AlertDialog dialog = builder.create();

        // Applies the same guard as showErrorDialog: no show on a finishing or destroyed Activity.
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return dialog;
            }
        }

        dialog.show();

        return dialog;
    }

}
