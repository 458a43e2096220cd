/*
 * Surrounds an anchor view with sparks that fly out in all directions and fade, repeating until
 * cancelled. attach must come first with the activity and the two layouts. startAnimation adds
 * eight spark images to root at the anchor's centre, each looping a move and a fade, and
 * cancelAnimation stops and removes them. The sparks list is shared between them and makes a
 * second start do nothing while sparks are running.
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
import gift.wallet.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Sparks that keep bursting out of a view (a ready chest) until cancelled.
 */
public class ParticleBurst {
    private static final int SPARKS = 8;
    private static final int DURATION = 1200;

    private Activity activity;
    private RelativeLayout anchor;
    private RelativeLayout root;
    private final List<ImageView> sparks = new ArrayList<>();

    public void attach(Activity activity, RelativeLayout anchor, RelativeLayout root) {
        this.activity = activity;
        this.anchor = anchor;
        this.root = root;
    }

    public void startAnimation() {
        // Does nothing before attach, or while sparks from an earlier start are still present, so
        // repeated calls do not stack bursts.
        if (root == null || !sparks.isEmpty()) {
            return;
        }
        int size = UiUtils.dpToPx(activity, 12);
        // A spark travels half the anchor's larger side plus one spark size: a 100x80 anchor with
        // 36px sparks gives 50 + 36 = 86px.
        int radius = Math.max(anchor.getWidth(), anchor.getHeight()) / 2 + size;
        int[] centre = CoinFlyAnimator.centreIn(root, anchor, size);
        for (int i = 0; i < SPARKS; i++) {
            ImageView spark = new ImageView(activity);
            spark.setImageResource(R.drawable.particle_spark);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            params.leftMargin = centre[0];
            params.topMargin = centre[1];
            root.addView(spark, params);

            // Spreads the sparks evenly, 45 degrees apart for eight, starting along the positive x
            // axis. Screen y grows downwards, so positive sine values move sparks down.
            double angle = 2 * Math.PI * i / SPARKS;
            TranslateAnimation move = new TranslateAnimation(0, (float) (radius * Math.cos(angle)),
                    0, (float) (radius * Math.sin(angle)));
            AlphaAnimation fade = new AlphaAnimation(1f, 0f);
            // Each child animation repeats on its own count, and setDuration on the set gives both
            // the same 1200 ms period.
            move.setRepeatCount(Animation.INFINITE);
            fade.setRepeatCount(Animation.INFINITE);
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(move);
            set.addAnimation(fade);
            set.setDuration(DURATION);
            spark.startAnimation(set);
            sparks.add(spark);
        }
    }

    /**
     * With no sparks the loop touches nothing, not even an unset root. After the list is cleared,
     * startAnimation can build a new burst.
     */
    public void cancelAnimation() {
        for (ImageView spark : sparks) {
            spark.clearAnimation();
            root.removeView(spark);
        }
        sparks.clear();
    }
}
