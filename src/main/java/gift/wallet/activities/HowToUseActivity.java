/*
 * Instructions screen whose single button posts a click-sound event on the default EventBus and
 * then closes the activity.
 */
package gift.wallet.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import gift.wallet.R;
import gift.wallet.modules.model.PlayDefaultClickSoundEvent;

import org.greenrobot.eventbus.EventBus;

public class HowToUseActivity extends WalletActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_use);
        // The button is looked up and wired once in onCreate; no field keeps a reference to it.
        findViewById(R.id.how_to_use_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh PlayDefaultClickSoundEvent is posted before the screen closes. The click
                // does nothing else.
                EventBus.getDefault().post(new PlayDefaultClickSoundEvent());
                finish();
            }
        });
    }
}
