/*
 * Stages follow a fixed chain. The constructor builds eight vertical slide animations with pixel
 * distances, one per animated view. animateViews attaches them and starts only fromView's drop,
 * and that animation's listener drives every later stage through nested CountDownTimers. toView
 * and fromView1 must be TextViews, since the timers cast them.
 */
package gift.wallet.views.animation;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.brimevia.gameservice.service.game.pojo.QuickHit;

import org.greenrobot.eventbus.EventBus;

import gift.wallet.R;
import gift.wallet.modules.model.GameTimeUpEvent;
import gift.wallet.modules.model.ChangeButtonStartEvent;
import gift.wallet.modules.preferences.UserDataStore;

import java.util.Locale;

/**
 * Runs in stages. fromView drops away and toView slides in. After a 3-2-1 countdown toView becomes
 * the tap button. fromView1 then shows the remaining game time until GameTimeUpEvent is posted.
 */
public class ChangeButtonAnimation extends ViewAnimation {

    /**
     * Identical pairs such as topSlideOutAlt and topSlideOutAlt2 are still separate objects, so
     * each view keeps its own Animation timing state.
     */
    private TranslateAnimation bottomSlideOut,bottomSlideOutAlt,
            bottomSlideIn,topSlideOut,topSlideOutAlt,
            topSlideOutAlt2,upSlideIn,upSlideInAlt;

    private Context context;

    public ChangeButtonAnimation(Context context) {
        super();

        setAnimationName("ChangeViewStatusAnimation");
        this.context = context;

        // Moves straight down 800px over 600ms, with x staying at 0 throughout.
        bottomSlideOut = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE,0.0f,
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 800f);
        bottomSlideOut.setDuration(600);

        bottomSlideOutAlt =
                new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                        Animation.ABSOLUTE,0.0f,
                        Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 800f);
        bottomSlideOutAlt.setDuration(600);

        // Starts 600px below its place and rises to it, so toView comes up from the bottom as
        // fromView drops.
        bottomSlideIn = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE,0.0f,
                Animation.ABSOLUTE, 600f, Animation.ABSOLUTE, 0.0f);
        bottomSlideIn.setDuration(600);

        topSlideOut = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE,0.0f,
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -500f);
        topSlideOut.setFillBefore(true);
        topSlideOut.setDuration(600);

        topSlideOutAlt =
                new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                        Animation.ABSOLUTE,0.0f,
                        Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -400f);
        topSlideOutAlt.setFillBefore(true);
        topSlideOutAlt.setDuration(600);

        topSlideOutAlt2 =
                new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                        Animation.ABSOLUTE,0.0f,
                        Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -400f);
        topSlideOutAlt2.setFillBefore(true);
        topSlideOutAlt2.setDuration(600);

        // upSlideIn and upSlideInAlt drop from 200px above into place, and with
        // setFillAfter(false) the view shows at its layout position once done.
        upSlideIn = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE,0.0f,
                Animation.ABSOLUTE, -200f, Animation.ABSOLUTE, 0.0f);
        upSlideIn.setFillAfter(false);
        upSlideIn.setDuration(600);

        upSlideInAlt =
                new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                        Animation.ABSOLUTE,0.0f,
                        Animation.ABSOLUTE, -200f, Animation.ABSOLUTE, 0.0f);
        upSlideInAlt.setFillAfter(false);
        upSlideInAlt.setDuration(600);
    }

    @Override
    protected void animateViews(ViewGroup parent, View fromView, View toView,
                                View fromView1, View fromView2, View toView2,
                                View toView3, View toView4, View fromView3) {

        // setAnimation only attaches these animations. fromView.startAnimation at the end is the
        // one explicit start, and its listener is the only one registered.
        fromView.setAnimation(bottomSlideOut);
        toView.setAnimation(bottomSlideIn);

        toView2.setAnimation(topSlideOut);
        fromView1.setAnimation(upSlideIn);
        fromView2.setAnimation(upSlideInAlt);

        toView3.setAnimation(topSlideOutAlt);
        toView4.setAnimation(topSlideOutAlt2);
        fromView3.setAnimation(bottomSlideOutAlt);

        bottomSlideOut.setAnimationListener(new Animation.AnimationListener(){

            @Override
            public void onAnimationStart(Animation animation) {
                // Outgoing views are hidden as the drop begins. ChangeButtonStartEvent is posted once per run.
                toView2.setVisibility(View.INVISIBLE);
                toView3.setVisibility(View.INVISIBLE);
                toView4.setVisibility(View.INVISIBLE);

                EventBus.getDefault().post(new ChangeButtonStartEvent());
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the drop ends the timer text views appear, and the two outgoing buttons are
                // hidden and stop taking taps. toView is shown but kept disabled, so taps during
                // the countdown are ignored.
                fromView1.setVisibility(View.VISIBLE);
                fromView2.setVisibility(View.VISIBLE);
                fromView.setVisibility(View.INVISIBLE);
                fromView.setClickable(false);
                fromView.setEnabled(false);

                fromView3.setVisibility(View.INVISIBLE);
                fromView3.setClickable(false);
                fromView3.setEnabled(false);

                toView.setVisibility(View.VISIBLE);
                toView.setEnabled(false);

                // countdown shown on the button before the game starts
                new CountDownTimer(3100, 1000) {

                    // Ticks come at about 3100, 2100 and 1100 ms left, and integer division shows
                    // 3, 2 and 1. The last 100 ms is too short for another tick, so onFinish
                    // follows.
                    @Override
                    public void onTick(long millisUntilFinished) {
                        ((TextView)toView).setTextSize(40);
                        ((TextView)toView).setText(String.valueOf(millisUntilFinished/1000));
                    }

                    @Override
                    public void onFinish() {
                        ((TextView)toView).setTextSize(26);
                        // The button is enabled only now, once the countdown is over, and it
                        // becomes the tap target.
                        toView.setEnabled(true);
                        ((TextView)toView).setText(R.string.fire_finger_tap);
                        ((TextView)toView).setTextColor(ContextCompat.getColor(context,R.color.fire_finger_start_btn));

                        QuickHit quickHit = UserDataStore.getInstance().getQuickHit();
                        // The game length in ms comes from the stored QuickHit config and defaults
                        // to 5000 when either QuickHit or its config is missing.
                        final int duration = quickHit!=null&&quickHit.quickHitConfig!=null?
                                quickHit.quickHitConfig.gameDurationTime:5000;
                        this.cancel();
                        // The 1 ms interval keeps the displayed time refreshing continuously.
                        new CountDownTimer(duration, 1) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Example: 4321 ms left shows 4.32''. Locale.US keeps the decimal
                                // separator a dot whatever the device locale.
                                double time = millisUntilFinished / 1000.0;
                                ((TextView)fromView1).setText(String.format
                                        (Locale.US,"%.2f",time)+"''");
                            }

                            @Override
                            public void onFinish() {
                                // onTick may last show a small positive time, so the final value
                                // is written explicitly before GameTimeUpEvent is posted.
                                this.cancel();
                                ((TextView)fromView1).setText("0.00''");
                                EventBus.getDefault().post(new GameTimeUpEvent());
                            }
                        }.start();
                    }
                }.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fromView.startAnimation(bottomSlideOut);
    }
}
