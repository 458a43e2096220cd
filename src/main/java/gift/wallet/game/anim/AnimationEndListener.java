/*
 * Gives Animation.AnimationListener empty start, end and repeat callbacks, so a subclass overrides
 * just the ones it needs; none of them is abstract.
 */
package gift.wallet.game.anim;

import android.view.animation.Animation;

/**
 * Animation listener with empty methods, so callers override only the end.
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
