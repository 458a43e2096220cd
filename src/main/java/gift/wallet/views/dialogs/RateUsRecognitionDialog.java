/*
 * Dialog with a thanks layout and two buttons, both wired in onCreate to this dialog's click
 * handler. The rate button opens the app's store page before the dialog closes. It first tries the
 * store app's market link and, if no activity handles that, the store's web page. Either button
 * dismisses the dialog.
 */
package gift.wallet.views.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import gift.wallet.R;

/**
 * Follow-up to a five-star rating: thanks the user and offers the store page. Both choices close
 * the dialog.
 */
public class RateUsRecognitionDialog extends BaseDialog implements View.OnClickListener {

    public RateUsRecognitionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_dialog_rate_us_recognition);
        findViewById(R.id.dialog_rate_us_recognition_later).setOnClickListener(this);
        findViewById(R.id.dialog_rate_us_recognition_rate).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view, the later button included, only dismisses.
        if (v.getId() == R.id.dialog_rate_us_recognition_rate) {
            openStore(getContext());
        }
        dismiss();
    }

    private static void openStore(Context context) {
        String id = context.getPackageName();
        try {
            // NEW_TASK is added because the dialog's context need not be an activity.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // The fallback uses the same package id. An ActivityNotFoundException raised here is
            // not caught.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + id))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
