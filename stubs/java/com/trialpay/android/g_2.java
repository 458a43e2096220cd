// Stand-in for a Trialpay offer wall: no status ever arrives, so it is never opened.
package com.trialpay.android;

public class g_2 {
    public void a(h_2 statusListener) {
    }

    public void a() {
    }
}
