/*
 * Hosts the crane machine game screen and acts as the CraneMachineFragment.GameListener, so the
 * fragment drives the header through callbacks. onCreate puts a 32 dp coin icon to the right of
 * the "reduce coin" text and makes the back button finish the activity. onGameReady reveals the
 * header, and onCoinsSpent plays a two-stage "-N" coin animation on that text.
 */
package gift.wallet.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import gift.wallet.R;
import gift.wallet.fragments.CraneMachineFragment;
import gift.wallet.util.UiUtils;

public class CraneMachineActivity extends WalletActivity implements CraneMachineFragment.GameListener  {
    TextView reduceCoinText;
    View headerLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // sessionStarted is set before super.onCreate, so the value is already in place when the
        // base class's onCreate runs.
        sessionStarted = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crane_machine);
        reduceCoinText = findViewById(R.id.reduce_coin_layout);
        Drawable coinDrawable = getResources().getDrawable(R.drawable.coins);
        // setCompoundDrawables uses the drawable's bounds as given, so the bounds are set
        // explicitly to 32 dp converted to pixels on this device.
        int size = UiUtils.dpToPx(this, 32.0F);
        coinDrawable.setBounds(0, 0, size, size);
        reduceCoinText.setCompoundDrawables(null, null, coinDrawable, null);

        headerLayout = findViewById(R.id.header_layout);
        findViewById(R.id.header_ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCoinsSpent(int coins) {
        // The two animations are chained through listeners: the first makes the text visible when
        // it starts, its end starts the second, and the second's end hides the text again. The
        // "-N" text is set right after the first starts, before it draws.
        final Animation reduceCoinAnim = AnimationUtils.loadAnimation(this, R.anim.cranemachine_reduce_coin);
        reduceCoinText.startAnimation(reduceCoinAnim);
        reduceCoinText.setText("-" + coins);
        final Animation reduceCoinAnim2 = AnimationUtils.loadAnimation(this, R.anim.cranemachine_reduce_coin2);
        reduceCoinAnim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                reduceCoinText.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        reduceCoinAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                reduceCoinText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                reduceCoinText.startAnimation(reduceCoinAnim2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onGameReady() {
        // The header stays hidden until the fragment reports that the game is ready.
        headerLayout.setVisibility(View.VISIBLE);
    }
}
