/*
 * Shows toasts from an Activity. Every public entry point ends in showToastWithDuration, and
 * showToast uses the long duration.
 */
package gift.wallet.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Activity context, String msg) {
        showLongToast(context, msg);
    }

    public static void showToastResId(Activity context, int resId) {
        // A null Activity is skipped before the string lookup, which would otherwise fail.
        if (context != null) {
            String msg = context.getString(resId);
            showToast(context, msg);
        }
    }

    /**
     * Null or empty messages are dropped. The toast is posted through runOnUiThread so callers on
     * any thread may use it, and it uses the application context so the toast does not hold on to
     * the Activity.
     */
    private static void showToastWithDuration(Activity context, final String msg, final int duration) {
        if (context != null && !TextUtils.isEmpty(msg)) {

            final Context appContext = context.getApplication();

            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, msg, duration).show();
                }
            });
        }
    }

    public static void showLongToast(Activity context, final String msg) {
        showToastWithDuration(context, msg, Toast.LENGTH_LONG);
    }

    public static void showShortToast(Activity context, final String msg) {
        showToastWithDuration(context, msg, Toast.LENGTH_SHORT);
    }
}
