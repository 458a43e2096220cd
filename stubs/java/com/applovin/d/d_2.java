// Stand-in for the AppLovin ad load listener: an ad, or an error code.
package com.applovin.d;

public interface d_2 {
    void a(a_2 ad);

    void a(int errorCode);
}
