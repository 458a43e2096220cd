/*
 * Reports whether the app may read usage statistics, checked through AppOpsManager on newer
 * platform versions.
 */
package com.tellevio.offerquest.ui.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

public class PermissionUtil {
    public static boolean hasUsageStatsPermission(Context context) {
        // A null context returns false.
        if (context != null) {
            // SDK_INT above LOLLIPOP means API 22 and later; on API 21 and below the check is
            // skipped and true is returned.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                int mode = appOpsManager.checkOpNoThrow(
                        AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(),
                        context.getPackageName());
                // Only MODE_ALLOWED counts as granted; default, ignored or errored modes all fall
                // through to false.
                if (mode == AppOpsManager.MODE_ALLOWED) {
                    return true;
                }
            } else {
                return true;
            }
        }

        return false;
    }
}
