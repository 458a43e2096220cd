// Stand-in for the offer wall screens of the Fyber, IronSource (Supersonic), TrialPay and NativeX
// SDKs: it names the wall it stands for and lists no offers. Each wall has offers, unless a test
// empties its next request.
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class OfferWallActivity extends Activity {
    private static final Set<String> emptied = new HashSet<>();

    /** Test hook: the wall's next request finds no offers. */
    public static void emptyNextTestRequest(String wall) {
        emptied.add(wall);
    }

    /** Whether a request to the wall finds offers. */
    public static boolean hasOffers(String wall) {
        // Removing the mark means it covers one request only, and marking a wall twice still
        // empties just one, since a set holds it once.
        return !emptied.remove(wall);
    }

    /** Opens the wall's screen. */
    public static void open(Context context, String wall) {
        context.startActivity(intent(context, wall));
    }

    public static Intent intent(Context context, String wall) {
        return new Intent(context, OfferWallActivity.class).putExtra("wall", wall);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(getIntent().getStringExtra("wall") + " offer wall");
        setContentView(view);
    }
}
