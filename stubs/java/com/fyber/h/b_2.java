// Stand-in for the Fyber offer wall request: the stand-in has no offers, so each request ends in an error.
package com.fyber.h;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class b_2 {
    private final c_2 listener;

    private b_2(c_2 listener) {
        this.listener = listener;
    }

    public static b_2 a(c_2 listener) {
        return new b_2(listener);
    }

    public void a(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(new d_2("No offers available"));
            }
        });
    }
}
