/*
 * Shows the referral code dialog only to a known user on a launch count below one, i.e. zero.
 */
package gift.wallet.modules.widgets;

import android.app.Activity;
import android.content.Context;

import gift.wallet.modules.preferences.AppPreferences;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.views.dialogs.ReferralCodeDialog;

public class ChestDialogHelper {
    public static void showFreeChestDialogIfNeeded(Context context) {
        if (UserDataStore.getInstance().getUserInfo() != null && AppPreferences.getInstance().getLaunchCount() < 1) {
            // The cast requires an Activity context; any other context throws ClassCastException.
            ReferralCodeDialog dialog = new ReferralCodeDialog((Activity) context);
            dialog.show();
        }
    }
}
