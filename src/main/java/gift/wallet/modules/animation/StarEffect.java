/*
 * Shows one star image at a given point of root, moves it up by four times its size while fading
 * it out over three seconds, then removes it. Each call adds its own view, so several stars can
 * float at once.
 */
package gift.wallet.modules.animation;

import android.app.Activity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import gift.wallet.R;

/**
 * One star that floats up from a point of the screen and fades out.
 */
public class StarEffect {
    private static final int DURATION = 3000;

    /**
     * x and y are the star's top-left margins in root and size is its side in pixels, so a 40px
     * star rises 160px.
     */
    public void playStar(Activity activity, final RelativeLayout root, int x, int y, int size) {
        final ImageView star = new ImageView(activity);
        star.setImageResource(R.drawable.float_star);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.leftMargin = x;
        params.topMargin = y;
        root.addView(star, params);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(0, 0, 0, -4 * size));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(DURATION);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The removal waits for a later message on root's queue, after this end callback
                // has returned.
                root.post(new Runnable() {
                    @Override
                    public void run() {
                        root.removeView(star);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        star.startAnimation(set);
    }
}
