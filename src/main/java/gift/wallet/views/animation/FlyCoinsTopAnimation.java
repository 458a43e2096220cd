/*
 * Plays a burst from fromView's position. A coin image floats up 400px while fading out, and as
 * its float starts, four stars and two triangles fly out along randomised curves, shrinking and
 * fading over 1500ms. Each view is inflated from a layout, taken out of it and added to parent.
 * Below Lollipop the particles are removed at once without animating.
 */
package gift.wallet.views.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Path;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.PathInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import gift.wallet.R;

import java.util.Random;

public class FlyCoinsTopAnimation extends ViewAnimation {

  private Context context;
  private TranslateAnimation floatUpAnim;

  public FlyCoinsTopAnimation(Context context) {
    super();

    setAnimationName("FlyCoinsTopAnimation");
    this.context = context;

    floatUpAnim = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
            Animation.ABSOLUTE,0.0f,
            Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -400f);
    floatUpAnim.setDuration(300);
    floatUpAnim.setFillAfter(false);
  }

  @Override
  protected void animateViews(ViewGroup parent, View fromView, View toView,
                              View fromView1, View fromView2,
                              View toView2, View toView3, View toView4, View view) {
    // The position is read once, before anything is added, and every particle path starts from it.
    final float x = fromView.getX();
    final float y = fromView.getY();

    View coinLayout = View.inflate(context,
            R.layout.fire_finger_fly_coins,null);

    final ImageView coinImage = (ImageView)coinLayout
            .findViewById(R.id.fire_finger_fly_coins);
    // A view inflated into a layout already has that layout as its parent, and addView throws on a
    // view that has a parent, so it is detached first.
    detachFromParent(coinImage);
    parent.addView(coinImage);

    // The coin sits at the parent's origin and is shifted to fromView's x and y through top-left
    // padding, not through its layout position.
    coinImage.setPadding((int)x,(int)y,0,0);

    View particleLayout = View.inflate(context,
            R.layout.fire_finger_star,null);

    final ImageView star1 = (ImageView)particleLayout
            .findViewById(R.id.fire_finger_star_1);
    final ImageView star2 = (ImageView)particleLayout
            .findViewById(R.id.fire_finger_star_2);
    final ImageView star3 = (ImageView)particleLayout
            .findViewById(R.id.fire_finger_star_3);
    final ImageView star4 = (ImageView)particleLayout
            .findViewById(R.id.fire_finger_star_4);
    final ImageView triangle1 = (ImageView)particleLayout
            .findViewById(R.id.fire_finger_triangle_1);
    final ImageView triangle2 = (ImageView)particleLayout
            .findViewById(R.id.fire_finger_triangle_2);

    detachFromParent(star1);
    detachFromParent(star2);
    detachFromParent(star3);
    detachFromParent(star4);
    detachFromParent(triangle1);
    detachFromParent(triangle2);

    parent.addView(star1);
    parent.addView(star2);
    parent.addView(star3);
    parent.addView(star4);

    parent.addView(triangle1);
    parent.addView(triangle2);

    // The particles stay hidden until their path animation starts, which makes them visible.
    triangle1.setVisibility(View.INVISIBLE);
    triangle2.setVisibility(View.INVISIBLE);
    star1.setVisibility(View.INVISIBLE);
    star2.setVisibility(View.INVISIBLE);
    star3.setVisibility(View.INVISIBLE);
    star4.setVisibility(View.INVISIBLE);

    // setSize gives each particle new square RelativeLayout params in pixels, so any layout rules
    // from the inflated layout are dropped.
    final int starSize = 96;
    setSize(star1,starSize);
    setSize(star2,starSize);
    setSize(star3,starSize);
    setSize(star4,starSize);
    final int triangleSize = 64;
    setSize(triangle1,triangleSize);
    setSize(triangle2,triangleSize);

    // The particle burst is triggered by the coin's float starting, so it begins with the
    // startAnimation call at the end of this method.
    floatUpAnim.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        // After the offset come the end point (x1, y1) and then the control point (x2, y2). star1,
        // star2 and triangle1 end at x 70 to 240, and the other three end at x 750 to 1050. Every
        // end y is between 1100 and 1300, and the control y values are between 260 and 440.
        animatePath(star1,x,y,
                randomRange(70,130),
                randomRange(1100,1300),
                randomRange(160,240),
                randomRange(260,340));
        animatePath(star2,x,y,
                randomRange(120,180),
                randomRange(1100,1300),
                randomRange(260,340),
                randomRange(300,390));
        animatePath(triangle1,x,y,
                randomRange(160,240),
                randomRange(1100,1300),
                randomRange(360,440),
                randomRange(360,440));
        animatePath(star3,x,y,
                randomRange(750,850),
                randomRange(1100,1300),
                randomRange(700,900),
                randomRange(260,340));
        animatePath(star4,x,y,
                randomRange(850,950),
                randomRange(1100,1300),
                randomRange(700,900),
                randomRange(300,390));
        animatePath(triangle2,x,y,
                randomRange(950,1050),
                randomRange(1100,1300),
                randomRange(700,900),
                randomRange(360,440));
        // One AlphaAnimation is shared by all six particles, and its 1500ms matches the length of
        // the path animation.
        Animation fadeOut = new AlphaAnimation(1f,0f);
        fadeOut.setDuration(1500);
        star1.setAnimation(fadeOut);
        star2.setAnimation(fadeOut);
        star3.setAnimation(fadeOut);
        star4.setAnimation(fadeOut);
        triangle1.setAnimation(fadeOut);
        triangle2.setAnimation(fadeOut);

      }

      @Override
      public void onAnimationEnd(Animation animation) {
      }
      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });

    // Each view leaves the parent when its own animation ends, so runs add nothing that stays.
    YoYo.with(Techniques.FadeOut).duration(300).onEnd(new YoYo.AnimatorCallback() {
      @Override
      public void call(Animator animator) {
        detachFromParent(coinImage);
      }
    }).
                    playOn(coinImage);
    // The 300ms fade on the coin and the 300ms float run together, so the coin fades out as it
    // rises.
    coinImage.startAnimation(floatUpAnim);
  }

  // moves the view along a quadratic curve from the start offset to (x1, y1) while shrinking it
  private void animatePath(final View view, final float offsetX, final float offsetY, float x1, float y1, float x2, float y2){
    // Below Lollipop the particle only leaves the parent, so it never becomes visible. The path
    // starts 20px right of and below the offset, bends toward (x2, y2) and ends at (x1, y1).
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      final Path path = new Path();
      path.moveTo(20f+offsetX, 20f+offsetY);
      path.quadTo(x2, y2, x1, y1);
      // Both control points lie on the diagonal, so the timing curve is exactly linear.
      PathInterpolator linearInterpolator = new PathInterpolator(0.3f, .3f, 0.6f, 0.6f);
      AnimatorSet pathAnimatorSet = new AnimatorSet();
      pathAnimatorSet.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
          view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          view.setVisibility(View.INVISIBLE);
          detachFromParent(view);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
      });

      // The x and y properties are driven together along the path, while the scale shrinks from
      // full size to 30%.
      pathAnimatorSet.playTogether(
              ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0.3f),
              ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0.3f),
              ObjectAnimator.ofFloat(view, "x", "y", path));
      pathAnimatorSet.setInterpolator(linearInterpolator);
      pathAnimatorSet.setDuration(1500);
      pathAnimatorSet.start();
    } else {
      detachFromParent(view);
    }
  }

  private void detachFromParent(View view){
    if(view.getParent()!=null)((ViewGroup)view.getParent())
            .removeView(view);
  }

  /**
   * Returns a whole number from min up to max - 1. max must exceed min, because nextInt rejects a
   * bound of 0 or less.
   */
  private float randomRange(int min ,int max){
    return (new Random().nextInt((max-min)))+min;
  }

  private void setSize(ImageView iv, int desiredSize) {
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            desiredSize,
            desiredSize);
    iv.setLayoutParams(params);
  }
}
