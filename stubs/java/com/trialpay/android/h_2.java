// Stand-in for the Trialpay offer wall status listener.
package com.trialpay.android;

public interface h_2 {
    void a(g_2 offerWall, d_2 status);
}
