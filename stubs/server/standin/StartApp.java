package standin;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import gift.wallet.activities.LoadingActivity;
import gift.wallet.activities.MapActivity;

/**
 * The start: runs the app in its host (Robolectric) against the stand-in servers on their loopback
 * ports, from the loading screen (GameApplication first) until the map opens, and prints each
 * screen it passed with what it showed. Not a test: run it with
 * {@code mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        List<StubServer> servers = Arrays.asList(
                new GameServerStub().start(GameServerStub.PORT),
                new AdServerStub().start(AdServerStub.PORT),
                new SurveyServerStub("YOUR_TAPRESEARCH_API_TOKEN").start(18303),
                new FeedServerStub().start(FeedServerStub.PORT),
                new OfferServerStub().start(OfferServerStub.PORT),
                new IfunServerStub().start(IfunServerStub.PORT));
        try {
            Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            Intent next = null;
            for (int i = 0; i < 600 && next == null; i++) {
                run(50);
                print(loading, i == 0);
                next = shadowOf(loading).getNextStartedActivity();
            }
            assertNotNull("the map did not open", next);
            Activity map = Robolectric.buildActivity(MapActivity.class, next).setup().get();
            for (int i = 0; i < 20; i++) {
                run(50);
                print(map, i == 0);
            }
        } finally {
            for (StubServer server : servers) {
                server.stop();
            }
        }
    }

    private String last = "";

    /** Lets the main looper run for the given time, as a device would. */
    private static void run(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Prints what the screen (and the dialog over it) shows, when that changed. */
    private void print(Activity activity, boolean opened) {
        StringBuilder shown = new StringBuilder();
        texts(activity.getWindow().getDecorView(), shown);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            shown.append("  dialog ").append(dialog.getClass().getSimpleName()).append('\n');
            texts(dialog.getWindow().getDecorView(), shown);
        }
        if (opened) {
            System.out.println("== " + activity.getClass().getSimpleName());
        }
        if (shown.length() > 0 && !shown.toString().equals(last)) {
            System.out.print(shown);
            last = shown.toString();
        }
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            out.append("  ").append(id).append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
