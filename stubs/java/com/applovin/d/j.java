// Stand-in for the AppLovin video playback listener: started, ended.
package com.applovin.d;

public interface j {
    void b_(a_2 ad);

    void a(a_2 ad, double percentViewed, boolean fullyWatched);
}
