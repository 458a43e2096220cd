/*
 * Static helpers for screen metrics and for opening a product's purchase page. openPurchaseLink
 * logs a click event and copies any coupon code to the clipboard with a toast. It then tags the
 * link with tracking parameters from AppConfig and hands it to an ACTION_VIEW intent.
 */
package com.fenvero.videofeed.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.fenvero.videofeed.AppConfig;
import com.fenvero.videofeed.R;
import com.fenvero.videofeed.model.ProductBean;
import com.evsavel.giftcommon.analytics.Analytics;

public class CommonUtils {

  public static boolean isPortrait(Context context) {
    return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
  }

  public static int getScreenWidth(Activity activity) {
    DisplayMetrics dm = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    return dm.widthPixels;
  }

  /**
   * Adding 0.5 before truncating rounds positive results to the nearest pixel: 10 dp at density
   * 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
   */
  public static int dpToPx(Context context, float dp) {
    float scale = context.getResources().getDisplayMetrics().density;
    return (int) (dp * scale + 0.5f);
  }

  public static void openPurchaseLink(Context context, ProductBean product) {

    // Any exception, such as no activity handling the URI, is caught and ignored, and steps
    // already done, like the clipboard copy, stay in effect.
    try {

      Analytics.logEvent("video_feed", "click", "clickPurchase");

      // The coupon is copied before the page opens so it is ready to paste there; a null or empty
      // code skips both the copy and the toast.
      if (!TextUtils.isEmpty(product.couponCode)) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("coupon", product.couponCode));
        Toast.makeText(context, context.getString(R.string.copy_tip), Toast.LENGTH_LONG).show();
      }

      Uri purchaseUri = Uri.parse(product.purchaseLink);
      // appendQueryParameter adds to any query the link already carries and does not replace a
      // parameter of the same name.
      purchaseUri = purchaseUri.buildUpon().appendQueryParameter("utm_source", "app")
        .appendQueryParameter("utm_medium", AppConfig.appName)
        .appendQueryParameter("utm_content", AppConfig.userId)
        .appendQueryParameter("aff_user_id", AppConfig.userId)
        .appendQueryParameter("aff_source", AppConfig.appName)
        .appendQueryParameter("aff_placement", AppConfig.placement)
        .build();

      Intent purchaseIntent = new Intent(Intent.ACTION_VIEW, purchaseUri);
      context.startActivity(purchaseIntent);
    } catch (Exception ex) {
    }
  }
}
