/*
 * Static helpers around PackageManager and activity intents. They check whether a package is
 * installed, open a store URI or an app's launcher entry in a new task, and log an install.
 */
package com.tellevio.offerquest.text;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tellevio.offerquest.log.OfferLog;

/**
 * Asks the device about the offered apps and opens them or their store page.
 */
public class AppUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null context reads as not installed rather than throwing.
        if (context == null) {
            return false;
        }
        try {
            // An unknown package makes getPackageInfo throw NameNotFoundException, which is the
            // only not-installed signal used.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openMarket(Context context, String marketUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri));
        // NEW_TASK lets a context that is not an Activity, such as a receiver or the application,
        // start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package that is absent or has no launcher activity yields no intent, and then nothing
        // happens.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The install is recorded once the server has accepted the report (AppInstallReceiver).
     */
    public static void onAppInstalled(Context context, String packageName) {
        OfferLog.debug("offer app installed: " + packageName);
    }
}
