// Stand-in for the AppLovin ad click listener.
package com.applovin.d;

public interface b_2 {
    void a(a_2 ad);
}
