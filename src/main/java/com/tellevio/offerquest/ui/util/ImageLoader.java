/*
 * Loads images into ImageViews through Picasso, scaled by fit() to the view's laid-out size and
 * showing a placeholder while the download runs. A null url sets the placeholder directly instead
 * of starting a request. The two methods differ only in which placeholder drawable they use.
 */
package com.tellevio.offerquest.ui.util;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.tellevio.offerquest.R;

public class ImageLoader {
    public static void loadIconImage(final Context context, String url, final ImageView imageView) {
        // With no view or context there is nothing to load into, so the call returns without
        // effect.
        if(imageView == null || context == null) {
            return;
        }
        if (url == null) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.place_holder_icon));
        }else {
            // fit() waits until the ImageView has been measured and then resizes the image to its
            // bounds.
            Picasso.with(context)
                    .load(url)
                    .placeholder(R.drawable.place_holder_icon)
                    .fit()
                    .into(imageView);
        }
    }

    public static void loadImage(final Context context, String url, final ImageView imageView) {
        if(imageView == null || context == null) {
            return;
        }
        if (url == null){
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.place_holder));
        }else {
            Picasso.with(context)
                    .load(url)
                    .placeholder(R.drawable.place_holder)
                    .fit()
                    .into(imageView);
        }
    }

}
