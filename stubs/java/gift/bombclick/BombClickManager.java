// Stand-in for the BombClick offer service: pulling offers fetches nothing (its endpoint is not known).
package gift.bombclick;

import android.util.Log;

public class BombClickManager {
    private static final BombClickManager instance = new BombClickManager();

    public static BombClickManager getInstance() {
        return instance;
    }

    public void pullAndroidOffers(String userId) {
        Log.d("BombClick", "pullAndroidOffers " + userId);
    }

    public void pullIosOffers(String userId) {
        Log.d("BombClick", "pullIosOffers " + userId);
    }
}
