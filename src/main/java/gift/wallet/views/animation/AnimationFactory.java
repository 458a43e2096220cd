/*
 * A single, eagerly built factory that maps an AnimationType to a new ViewAnimation on each create
 * call. A type with no case gives null, and a null type throws NullPointerException at the switch.
 */
package gift.wallet.views.animation;

import android.content.Context;

public class AnimationFactory {

  private static AnimationFactory INSTANCE = new AnimationFactory();

  private AnimationFactory() {
  }

  public static AnimationFactory getInstance() {
    return INSTANCE;
  }

  public ViewAnimation create(Context context, AnimationType type) {
    ViewAnimation viewAnimation = null;

    switch (type) {
      case FLY_TOP_COINS_ANIMATION:
        viewAnimation = new FlyCoinsTopAnimation(context);
        break;
      case CHANGE_BUTTON_ANIMATION:
        viewAnimation = new ChangeButtonAnimation(context);
        break;
      default:
        break;
    }

    return viewAnimation;
  }

  public enum AnimationType {
    FLY_TOP_COINS_ANIMATION, CHANGE_BUTTON_ANIMATION
  }

}
