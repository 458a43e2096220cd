package gift.wallet.activities;

import static gift.wallet.activities.BalanceActivityTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;
import com.brimevia.gameservice.util.NetworkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gift.wallet.R;
import gift.wallet.StandInGame;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.views.dialogs.ReferralCodeDialog;
import gift.wallet.views.dialogs.RewardDialog;
import standin.GameServerStub;

/** Invite friends: the code, its sharing, the invitees from the server and the referral-code dialog. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsActivityTest {
    private final GameServerStub server = new GameServerStub();
    private FullyUserInfo inviter;
    private FullyUserInfo invitee;

    @Before
    public void twoUsers() throws Exception {
        server.start(GameServerStub.PORT);
        inviter = StandInGame.signIn().user;
        invitee = StandInGame.signIn().user;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String text(InviteFriendsActivity invite, int id) {
        return ((TextView) invite.findViewById(id)).getText().toString();
    }

    @Test
    public void theScreenShowsCopiesAndSharesTheCodeAndListsTheInvitees() throws Exception {
        Object[] paid = new Object[1];
        ServiceFactory.create(GameService.class).claimInviteBonus(invitee.userId, inviter.inviteCode, r -> paid[0] = r);
        StandInGame.loopUntil(() -> paid[0] != null);
        UserDataStore.getInstance().setUserInfo(server.user(inviter.userId));

        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        String code = inviter.inviteCode.toUpperCase();
        assertEquals(code, text(invite, R.id.invite_code));
        assertEquals(invite.getString(R.string.invite_friends, "1"), text(invite, R.id.invite_title_people_tv));
        invite.findViewById(R.id.invite_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(invite.getString(R.string.invite_code_copied), ShadowToast.getTextOfLatestToast());
        invite.findViewById(R.id.invite_tv_message).performClick();
        assertEquals("smsto:", shadowOf(invite).getNextStartedActivity().getDataString());
        invite.findViewById(R.id.invite_tv_email).performClick();
        assertEquals("mailto:", shadowOf(invite).getNextStartedActivity().getDataString());
        invite.findViewById(R.id.invite_tv_facebook).performClick();
        assertTrue(shadowOf(invite).getNextStartedActivity().getDataString().startsWith("https://"));

        RecyclerView history = invite.findViewById(R.id.invite_history_recyclerview);
        StandInGame.loopUntil(() -> history.getAdapter().getItemCount() == 1);
        assertEquals(NetworkUtils.getDeviceName(), rowText(history, 0, R.id.invite_history_item_device));
        assertEquals(invite.getString(R.string.invite_status_success), rowText(history, 0, R.id.invite_history_item_status));
    }

    @Test
    public void theReferralDialogShowsTheErrorOfAWrongCodeAndPaysTheBonusForTheRightOne() throws Exception {
        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        ReferralCodeDialog dialog = new ReferralCodeDialog(invite);
        dialog.show();
        EditText input = dialog.findViewById(R.id.referral_code_input_et);
        input.setText("NOSUCHCODE");
        dialog.findViewById(R.id.input_referral_green_group).performClick();
        StandInGame.loopUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        TextView error = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(error.getText().toString().contains(invite.getString(R.string.error_730)));

        input.setText(inviter.inviteCode);
        dialog.findViewById(R.id.input_referral_green_group).performClick();
        StandInGame.loopUntil(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, UserDataStore.getInstance().getCoins());
        assertEquals(100, server.user(invitee.userId).coins);
    }
}
