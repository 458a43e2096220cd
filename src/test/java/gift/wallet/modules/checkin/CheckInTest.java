/*
 * Exercises CheckInManager against a GameServerStub. The server-side user is first set to have
 * last checked in yesterday with a streak of 2. showIfNotCheckedIn then checks in, extends the
 * streak and credits coins, and shows CheckInDialog with the days ticked so far and the next day's
 * bonus. A second checkInAndShow, on a day already checked in, must end its progress dialog on the
 * same CheckInDialog without paying again.
 */
package gift.wallet.modules.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import gift.wallet.R;
import gift.wallet.StandInGame;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.util.DateUtils;
import standin.GameServerStub;

/** The daily check-in against the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {
    private GameServerStub server;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test. Each stop in tearDown frees the fixed port for the next test.
        server = (GameServerStub) new GameServerStub().start(GameServerStub.PORT);
        activity = Robolectric.setupActivity(AppCompatActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void streakComesFromTheServerAnd761ShowsTheCachedOne() throws Exception {
        String userId = StandInGame.signIn().user.userId;
        FullyUserInfo onServer = server.user(userId);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // The date is written in yyyy-MM-dd form, because the stored checkInDate is compared below
        // with DateUtils.today().
        onServer.checkInDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(yesterday.getTime());
        onServer.continuousCheckInDays = 2;

        CheckInManager manager = new CheckInManager(activity);
        manager.showIfNotCheckedIn();
        // The local store changes only once the server's answer has been saved. Waiting for
        // today's date there marks the end of the check-in.
        StandInGame.loopUntil(() -> DateUtils.today().equals(UserDataStore.getInstance().getUserInfo().checkInDate));
        // Yesterday's streak of 2 plus today gives 3. The 30 coins are that day's bonus on a
        // balance that started empty.
        assertEquals(3, UserDataStore.getInstance().getUserInfo().continuousCheckInDays);
        assertEquals(30, UserDataStore.getInstance().getCoins());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CheckInDialog);
        // Day 3 is ticked and day 4 is not yet, while its bonus of 40 is already shown.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.whetherCheckedDay3).getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.whetherCheckedDay4).getVisibility());
        assertEquals("40", ((TextView) dialog.findViewById(R.id.tvBonusAmountDay4)).getText().toString());
        dialog.dismiss();

        // The server has today's check-in already (761): the cached streak shows, with no error.
        manager.checkInAndShow();
        // The loop ends as soon as the progress dialog gives way to another dialog. That dialog
        // must be the check-in dialog rather than an error.
        StandInGame.loopUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CheckInDialog);
        assertEquals(30, UserDataStore.getInstance().getCoins());
    }
}
