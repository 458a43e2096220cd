/*
 * Converts dp to pixels and loads remote images into views with Picasso.
 */
package gift.wallet.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * UI-related utilities.
 */
public class UiUtils {
    public static int dpToPx(Context context, float dp)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result: 3dp at density 1.5 gives 4.5 + 0.5 = 5
        // pixels.
        return (int)(dp * scale + 0.5f);
    }

    public static void loadImage(Context context, String url, int placeHolder, ImageView target) {
        // A missing context, URL or view, or a finishing Activity, ends the call without loading.
        if (context == null || TextUtils.isEmpty(url) || target == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        // A resource ID of 0 means no placeholder, and fit() scales the image to the view's size
        // once the view is measured.
        if (placeHolder == 0) {
            Picasso.with(context)
                    .load(url)
                    .fit()
                    .into(target);
        } else {
            Picasso.with(context)
                    .load(url)
                    .placeholder(placeHolder)
                    .fit()
                    .into(target);
        }
    }
}
