/*
 * Moves one 32dp coin image inside a RelativeLayout, from the centre of one view to the centre of
 * another, over DURATION ms, then removes it. centreIn turns both views' window positions into
 * margins relative to root. The coin is placed at the start margins and translated by the
 * difference between the two points. Its animation callbacks are passed on to the caller's
 * listener.
 */
package gift.wallet.modules.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import gift.wallet.R;
import gift.wallet.util.UiUtils;

/**
 * Flies one coin inside root from the centre of one view to the centre of another, then removes it.
 */
public class CoinFlyAnimator {
    private static final int DURATION = 800;

    public void flyCoin(Context context, View from, View to, final RelativeLayout root,
                        final Animation.AnimationListener listener) {
        int size = UiUtils.dpToPx(context, 32);
        int[] start = centreIn(root, from, size);
        int[] end = centreIn(root, to, size);
        final ImageView coin = new ImageView(context);
        coin.setImageResource(R.drawable.fly_coin);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.leftMargin = start[0];
        params.topMargin = start[1];
        root.addView(coin, params);

        // The translation is relative to where the coin was placed, so it uses the delta: a start
        // of (100,400) and an end of (20,40) move the coin by (-80,-360).
        TranslateAnimation animation = new TranslateAnimation(0, end[0] - start[0], 0, end[1] - start[1]);
        animation.setDuration(DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                listener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The removal runs later on root's queue, after this callback returns, so the
                // caller's listener hears of the end before the coin leaves the layout.
                root.post(new Runnable() {
                    @Override
                    public void run() {
                        root.removeView(coin);
                    }
                });
                listener.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                listener.onAnimationRepeat(animation);
            }
        });
        coin.startAnimation(animation);
    }

    /** The top-left corner, in root, of a square of this size centred on the view. */
    static int[] centreIn(View root, View view, int size) {
        int[] rootPos = new int[2];
        int[] viewPos = new int[2];
        root.getLocationInWindow(rootPos);
        view.getLocationInWindow(viewPos);
        // Integer division centres the square. For example, root at (0,100), a 96x96 view at
        // (50,300) and size 32 give (50+32, 200+32) = (82,232).
        return new int[]{viewPos[0] - rootPos[0] + (view.getWidth() - size) / 2,
                viewPos[1] - rootPos[1] + (view.getHeight() - size) / 2};
    }
}
