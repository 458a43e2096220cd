/*
 * A spin button made of three stacked images and a flicker layer, pressed through the middle
 * image. Touch down moves the middle and flicker layers downward and plays a press sound. Touch up
 * moves them back and plays the release sound; when that animation ends, it asks the SpinListener
 * whether a spin is allowed before calling onSpin. How far the button sinks and which down sound
 * plays depend on canSpin, so a listener must be set before the first touch. startFlicker builds a
 * looping 30-frame animation, and release frees the sound pool.
 */
package gift.wallet.game.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import gift.wallet.R;
import gift.wallet.game.anim.AnimationEndListener;

public class GameStartButton extends RelativeLayout implements View.OnTouchListener {

    private ImageView backImage;
    private ImageView middleImage;
    private ImageView frontImage;
    private SpinListener spinListener;
    private SoundPool soundPool;

    private AnimationDrawable flickerAnim;
    private ImageView flickerImage;

    private Context context;

    public GameStartButton(Context context) {
        this(context, null);
    }

    public GameStartButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameStartButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateViews();
        initSounds();
    }

    private void initSounds() {
        // Allows up to 3 streams at once; the play calls in onTouch refer to these clips as 1, 2
        // and 3, in the order they are loaded here.
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 5);
        soundPool.load(context, R.raw.spin_button_down, 1);
        soundPool.load(context, R.raw.spin_button_not_work, 2);
        soundPool.load(context, R.raw.spin_button_up, 3);
    }

    public void startFlicker() {
        flickerAnim = new AnimationDrawable();
        // Frames 1 to 29 show for 35 ms each and frame 30 holds for 2000 ms, so each loop lasts 29
        // × 35 + 2000 = 3015 ms.
        for (int i = 1; i <= 30; i++) {
            String name = "button_flicker_" + i;
            int resourceId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            Drawable img = context.getResources().getDrawable(resourceId);
            if (i == 30) {
                flickerAnim.addFrame(img, 2000);
            } else {
                flickerAnim.addFrame(img, 35);
            }
        }
        flickerAnim.setOneShot(false);
        flickerImage.setImageDrawable(flickerAnim);
        flickerAnim.start();
    }

    private void inflateViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_spin_button, this);
        backImage = view.findViewById(R.id.back);
        middleImage = view.findViewById(R.id.middle);
        frontImage = view.findViewById(R.id.front);
        flickerImage = view.findViewById(R.id.button_flicker);
        // Only the middle image receives touches; onTouch also checks the id.
        middleImage.setOnTouchListener(this);
    }

    public void setImages(int back, int middle, int front) {
        backImage.setImageResource(back);
        middleImage.setImageResource(middle);
        frontImage.setImageResource(front);
    }

    /**
     * The Y deltas are fractions of the view's own height. fillAfter keeps the end offset, so the
     * button stays down between touch down and touch up.
     */
    private TranslateAnimation createPressAnimation(float fromYDelta, float toYDelta) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta
        );
        animation.setFillAfter(true);
        return animation;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.middle) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Clears any running animation so the new one starts from the button's resting
                    // place.
                    middleImage.clearAnimation();

                    TranslateAnimation animation;
                    // A press that can spin sinks 10% of the button's height; a blocked press
                    // sinks 3%.
                    if (spinListener.canSpin()) {
                        animation = createPressAnimation(0f, 0.1f);
                    } else {
                        animation = createPressAnimation(0f, 0.03f);
                    }

                    middleImage.startAnimation(animation);
                    // Both views share one animation object, so they move together.
                    flickerImage.startAnimation(animation);

                    // Plays the down sound or the not-working sound at volume 0.3 on both
                    // channels, with no loop and at normal rate.
                    soundPool.play(spinListener.canSpin() ? 1 : 2, 0.3f, 0.3f, 0, 0, 1f);

                    break;
                case MotionEvent.ACTION_UP:
                    middleImage.clearAnimation();

                    TranslateAnimation animationUp;
                    // The rise starts from the same offset the press used, decided by calling
                    // canSpin again.
                    if (spinListener.canSpin()) {
                        animationUp = createPressAnimation(0.1f, 0f);
                    } else {
                        animationUp = createPressAnimation(0.03f, 0f);
                    }
                    middleImage.startAnimation(animationUp);
                    flickerImage.startAnimation(animationUp);

                    // The end callback checks again for a listener and for canSpin, because either
                    // may change while the button rises.
                    animationUp.setAnimationListener(new AnimationEndListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            super.onAnimationEnd(animation);
                            if (spinListener != null && spinListener.canSpin()) {
                                spinListener.onSpin();
                            }
                        }
                    });

                    soundPool.play(3, 0.3f, 0.3f, 0, 0, 1f);

                    break;
            }
        }
        // Returning true for ACTION_DOWN is what keeps the later events of the gesture, including
        // ACTION_UP, coming to this view.
        return true;
    }

    public void setOnSpinClickListener(SpinListener spinListener) {
        this.spinListener = spinListener;
    }

    public void stopFlicker() {
        // flickerAnim is created only in startFlicker, so that must run first.
        flickerAnim.stop();
    }

    /**
     * Frees the button's sounds; call when its screen is destroyed.
     */
    public void release() {
        soundPool.release();
    }

    /**
     * canSpin is asked on each touch down and touch up and again before onSpin; onSpin runs only
     * after the release animation finishes.
     */
    public interface SpinListener {

        void onSpin();

        boolean canSpin();
    }
}
