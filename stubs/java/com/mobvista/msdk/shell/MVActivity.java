// Stand-in for the Mobvista app wall screen: shows the wall's unit id; it has no apps to offer.
package com.mobvista.msdk.shell;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MVActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("Mobvista app wall " + getIntent().getStringExtra("unit_id"));
        setContentView(view);
    }
}
