/*
 * Opens an e-mail chooser with a prefilled support message: a fixed recipient and subject, and a
 * body listing the user ID, device brand, OS release, screen density bucket and screen size class.
 * When an exception is given, the body also holds its code, its message and the network error
 * detail. Afterwards it logs an analytics event.
 */
package gift.wallet.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import com.evsavel.giftcommon.analytics.Analytics;
import com.brimevia.gameservice.net.GameServiceException;
import com.brimevia.gameservice.util.NetworkUtils;

import gift.wallet.R;
import gift.wallet.modules.preferences.UserDataStore;

public class FeedbackHelper {
    /** Launch e-mail app with error report content. */
    public static void sendFeedbackEmail(Context context, GameServiceException e) {
        Intent targetIntent = new Intent(Intent.ACTION_SEND);
        targetIntent.setType("plain/text");
        String[] to = new String[] { "feedback@mail.example" };
        String subject =
                ("coinheros".equals("remix") ? "I need help, Gift Wallet" + " Pro" : "I need help, Gift Wallet") +
                        " v1.0.5";

        String densityStr = "Unknown";
        // Only the four listed density buckets get a name; any other value, such as a higher
        // bucket, leaves "Unknown".
        switch(context.getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                densityStr = "LDPI";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                densityStr = "MDPI";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                densityStr = "HDPI";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                densityStr = "XHDPI";
                break;
        }
        String screenSize = "Unknown";

        // The mask keeps only the size bits of screenLayout, and extra-large or undefined sizes
        // leave "Unknown".
        switch(context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                screenSize = "Small screen";
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                screenSize = "Normal screen";
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                screenSize = "Large screen";
                break;
        }

        String template = null;
        // A null exception is allowed and only drops the error lines from the body.
        if (e != null) {
            template = context.getString(R.string.loading_email_app_error_to_us_hint) + "\n"+
                    "\n"+
                    "\n" +
                    "code: " + e.getErrorCode() + "\n" +
                    "e1: " + e.getErrorMessage() + "\n" +
                    "e2: " + NetworkUtils.getErrorDetail() + "\n" +
                    "userId: " + UserDataStore.getInstance().getUserId() + "\n" +
                    "Device Brand: " + Build.BRAND + "\n" +
                    "OS Version: " + Build.VERSION.RELEASE + "\n" +
                    "Screen Density: " + densityStr + "\n" +
                    "Screen Size: " + screenSize;

        } else {
            template = context.getString(R.string.loading_email_app_error_to_us_hint) + "\n"+
                    "\n"+
                    "\n" +
                    "userId: " + UserDataStore.getInstance().getUserId() + "\n" +
                    "Device Brand: " + Build.BRAND + "\n" +
                    "OS Version: " + Build.VERSION.RELEASE + "\n" +
                    "Screen Density: " + densityStr + "\n" +
                    "Screen Size: " + screenSize;
        }

        targetIntent.putExtra(Intent.EXTRA_EMAIL, to);
        targetIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        targetIntent.putExtra(Intent.EXTRA_TEXT, template);

        // Launch failures, such as no activity to handle the chooser or a non-Activity context
        // without a new-task flag, are swallowed so the caller keeps running.
        try {
            context.startActivity(
                    Intent.createChooser(
                            targetIntent,
                            "Gift Wallet Feedback"));
        } catch (Exception ex) {

        }

        // Logged whether or not the chooser opened.
        Analytics.logEvent("emal", "reason", "sendIfunError");
    }
}
