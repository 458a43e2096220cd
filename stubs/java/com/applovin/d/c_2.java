// Stand-in for the AppLovin ad display listener: shown, hidden.
package com.applovin.d;

public interface c_2 {
    void b(a_2 ad);

    void a_(a_2 ad);
}
