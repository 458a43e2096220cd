/*
 * Checks ErrorDialogs.showServiceErrorDialog for two GameServiceException codes. For 611 it shows
 * the exception's message with a Retry positive button, hides the negative button, and calls the
 * retry callback when tapped. For 722 it shows the error_722 string and labels the positive button
 * Cancel. Its negative button starts a chooser whose wrapped mail intent text contains the code.
 */
package gift.wallet.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.brimevia.gameservice.net.GameServiceException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The service error dialog: retry for the known codes, "contact us" with a report for the others. */
@RunWith(RobolectricTestRunner.class)
public class ErrorDialogsTest {

    @Test
    public void knownCodeRetriesUnknownCodeOffersAReport() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        // A one-element array lets the lambda record the call, since a captured local must be
        // effectively final.
        boolean[] retried = {false};
        AlertDialog known = ErrorDialogs.showServiceErrorDialog(activity,
                new GameServiceException(611, "Too many requests"), () -> retried[0] = true);
        assertEquals("Too many requests", text(known.findViewById(android.R.id.message)));
        assertEquals("Retry", text(known.getButton(DialogInterface.BUTTON_POSITIVE)));
        assertEquals(View.GONE, known.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        known.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's callback is delivered through the main looper, so it is idled before the
        // flag is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(retried[0]);

        // A null callback is passed because this dialog offers no retry.
        AlertDialog unknown = ErrorDialogs.showServiceErrorDialog(activity, new GameServiceException(722), null);
        assertEquals(activity.getString(gift.wallet.R.string.error_722), text(unknown.findViewById(android.R.id.message)));
        assertEquals("Cancel", text(unknown.getButton(DialogInterface.BUTTON_POSITIVE)));
        unknown.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the mail intent under EXTRA_INTENT, and its body must name code 722.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("code: 722"));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
