/*
 * Plays a staggered burst of flying coins between two views, with a callback when it starts and
 * when it ends. playCoinBurst posts up to MAX_COINS delayed tasks on root, and each task hands one
 * coin to a shared CoinFlyAnimator. The coins' end listeners share one counter and call onBurstEnd
 * when the last coin lands.
 */
package gift.wallet.modules.animation;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A burst of coins flying from one view to another, one coin per point up to a few, told to a
 * callback when it starts and when the last coin lands.
 */
public class CoinCollectEffect {
    /**
     * Caps the coins in one burst: 25 points still fly 10 coins, while 3 points fly 3.
     */
    private static final int MAX_COINS = 10;
    /**
     * Delay in milliseconds between coin launches. Coin i is posted at i * 80, so ten coins launch
     * over 720 ms.
     */
    private static final int STAGGER = 80;

    public interface Callback {
        void onBurstStart();

        void onBurstEnd();
    }

    private final RelativeLayout root;
    private final Activity activity;
    private final ImageView from;
    private final View to;
    private final Callback callback;

    public CoinCollectEffect(RelativeLayout root, Activity activity, ImageView from, View to, Callback callback) {
        this.root = root;
        this.activity = activity;
        this.from = from;
        this.to = to;
        this.callback = callback;
    }

    public void playCoinBurst(int points) {
        callback.onBurstStart();
        // With zero or negative points, onBurstEnd follows straight after onBurstStart and no coin
        // is shown, so callers still get both callbacks.
        if (points <= 0) {
            callback.onBurstEnd();
            return;
        }
        final int coins = Math.min(points, MAX_COINS);
        // A one-element final array lets the anonymous listeners share and increment one count.
        final int[] landed = {0};
        final CoinFlyAnimator animator = new CoinFlyAnimator();
        for (int i = 0; i < coins; i++) {
            root.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animator.flyCoin(activity, from, to, root, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The burst ends only when the count equals coins exactly; with 3
                            // coins, the third landing calls onBurstEnd once.
                            if (++landed[0] == coins) {
                                callback.onBurstEnd();
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
            }, i * STAGGER);
        }
    }
}
