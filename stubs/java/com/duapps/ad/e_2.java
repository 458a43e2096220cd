package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/**
 * Stand-in for the DU native ad: c() loads an ad made from the placement id; a tap on a registered
 * view is a click.
 */
public class e_2 {
    private static final String IMAGE = "android.resource://gift.wallet/drawable/stand_in_ad_image";
    private final int placementId;
    private c_2 listener;

    public e_2(Context context, int placementId) {
        this.placementId = placementId;
    }

    public void a(c_2 listener) {
        this.listener = listener;
    }

    public void c() {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
    }

    public String d() {
        return "DU ad " + placementId;
    }

    public String e() {
        return "An ad of placement " + placementId;
    }

    public String f() {
        return IMAGE;
    }

    public String g() {
        return IMAGE;
    }

    public String h() {
        return "Install";
    }

    public void a(View view, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> listener.b(this));
        }
    }
}
