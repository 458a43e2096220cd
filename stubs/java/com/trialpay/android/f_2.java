// Stand-in for the Trialpay SDK: its offer walls have offers, unless a test empties one, and open
// the stand-in wall screen.
package com.trialpay.android;

import android.app.Activity;

public class f_2 {
    static Activity activity;
    static a_2 eventListener;

    /** The balance listener: a balance update, or a call to fetch the balance. */
    public interface b_2 {
        void a(String message, int value);

        void a();
    }

    /** The offer wall event listener; a(wall, text) is the wall opening. */
    public interface a_2 {
        void a(g_2 offerWall, String text);
    }

    public static void a(Activity activity, String key, String userId) {
        f_2.activity = activity;
    }

    public static g_2 a(String alias) {
        return new g_2();
    }

    public static void a(b_2 listener) {
    }

    public static void a(a_2 listener) {
        eventListener = listener;
    }

    /** Fetches the balance; the stand-in holds none. */
    public static void a() {
    }
}
