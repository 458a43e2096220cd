package com.tellevio.offerquest.ui.util;

import android.content.Context;
import android.widget.ImageView;

import com.e.a.t;
import com.tellevio.offerquest.R;

public class ImageLoader {
    /**
     * Does nothing when the view or context is null. A null url sets the icon placeholder drawable
     * directly.
     */
    public static void loadIconImage(final Context context, String url, final ImageView imageView) {
        if(imageView == null || context == null) {
            return;
        }
        if (url == null) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.place_holder_icon));
        }else {
            t.a(context)
                    .a(url)
                    .a(R.drawable.place_holder_icon)
                    .a()
                    .a(imageView);
        }
    }

    /**
     * Same as loadIconImage but with the larger place_holder drawable.
     */
    public static void loadImage(final Context context, String url, final ImageView imageView) {
        if(imageView == null || context == null) {
            return;
        }
        if (url == null){
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.place_holder));
        }else {
            t.a(context)
                    .a(url)
                    .a(R.drawable.place_holder)
                    .a()
                    .a(imageView);
        }
    }

}
