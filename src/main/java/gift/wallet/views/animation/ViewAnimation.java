/*
 * Base for the view animations. play records the duration and hands the parent plus eight views to
 * the subclass's animateViews, and each subclass defines what each view is for.
 */
package gift.wallet.views.animation;

import android.view.View;
import android.view.ViewGroup;

public abstract class ViewAnimation {

  protected String animationName;
  protected long duration = 0;

  public ViewAnimation() {
  }

  public void setAnimationName(String animationName) {
    this.animationName = animationName;
  }

  public void play(
          ViewGroup parent,
          View fromView, View toView, View fromView1, View fromView2,
          View toView2, View toView3, View toView4, View view,
          long duration) {
    // duration is stored before animateViews runs, so a subclass can read it there.
    this.duration = duration;
    animateViews(parent,fromView,toView,fromView1,fromView2,toView2,toView3, toView4,view);
  }

  protected abstract void animateViews(ViewGroup parent,
                                       View fromView, View toView, View fromView1, View fromView2,
                                       View toView2, View toView3, View toView4, View view);

}
