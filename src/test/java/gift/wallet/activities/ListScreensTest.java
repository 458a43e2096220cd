/*
 * Robolectric tests of the list screens — balance and my gifts, news, the game wall and invite
 * friends — run against a game server stub and a second stub for the game wall. Each stub is
 * started only by the tests that need it, and the failure cases start or stop one partway through.
 * Helpers create data through the client's GameService calls, so the records exist on the server
 * before a screen opens. rowText then forces a layout so the RecyclerView rows exist and can be
 * read.
 */
package gift.wallet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.pojo.CranemachineGameInfo;
import com.brimevia.gameservice.service.game.response.CranemachinePlayGameResponse;
import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;
import com.brimevia.gameservice.util.NetworkUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import gift.wallet.R;
import gift.wallet.StandInGame;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.views.dialogs.ReferralCodeDialog;
import gift.wallet.views.dialogs.RewardDialog;
import standin.GameServerStub;
import standin.IfunServerStub;

/** The list screens against the stand-ins: balance and my gifts, news, game wall, invite friends (with the referral-code dialog). */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    private final GameServerStub server = new GameServerStub();
    private final IfunServerStub ifun = new IfunServerStub();

    @After
    public void stopServers() {
        // Both stubs are stopped after every test, whether or not that test started them.
        server.stop();
        ifun.stop();
        // Passing null restores the JVM's original default time zone, undoing the news test's
        // GMT+08:00 for the tests after it.
        TimeZone.setDefault(null);
    }

    static String rowText(RecyclerView list, int row, int id) {
        // A RecyclerView attaches rows only during layout, so the list is measured and laid out at
        // exactly 1080×1920 first. The row index counts attached children, which matches the
        // adapter position only while the list is scrolled to the top.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Signs a new user in, has the server draw a lucky draw for it, and returns the reward. */
    private int drawForNewUser() throws InterruptedException {
        String userId = StandInGame.signIn().user.userId;
        Object[] drawn = new Object[1];
        // The callback stores the response in a one-slot array, because a lambda cannot assign a
        // local variable. loopUntil then waits for it.
        ServiceFactory.create(GameService.class).playLuckyDraw(userId, r -> drawn[0] = r);
        StandInGame.loopUntil(() -> drawn[0] != null);
        // The user's coin total on the server is returned and used by the callers as the draw's
        // reward.
        return server.user(userId).coins;
    }

    /** Has the server give the user a card from the crane machine (its order and notifications). */
    private CranemachinePlayGameResponse winACard() throws InterruptedException {
        String userId = UserDataStore.getInstance().getUserId();
        // Fifty coins are added straight to the server's record to cover the 50-coin hook price,
        // so the play has coins to spend.
        server.user(userId).coins += 50;
        CranemachineGameInfo play = new CranemachineGameInfo();
        play.hookPrice = 50;
        play.sku = "gift_card_5";
        CranemachinePlayGameResponse[] won = new CranemachinePlayGameResponse[1];
        ServiceFactory.create(GameService.class).growCraneMachine(userId, play, r -> won[0] = r);
        StandInGame.loopUntil(() -> won[0] != null);
        // The response's order.timestamp is what the news test formats and compares.
        return won[0];
    }

    private static void pullToRefresh(BalanceActivity screen, int id) {
        SwipeRefreshLayout layout = screen.findViewById(id);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    @Test
    public void balanceListsTheRecordsGiftsShowTheEmptyTextUntilAnOrderComesAndAPullAsksAgain() throws Exception {
        server.start(GameServerStub.PORT);
        int reward = drawForNewUser();
        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        RecyclerView records = balance.findViewById(R.id.balance_recycleview);
        RecyclerView gifts = balance.findViewById(R.id.mygifts_recyclerview);
        View empty = balance.findViewById(R.id.gifts_nodata_tv);
        // One record plus the visible empty text shows that both lists have finished their first
        // load.
        StandInGame.loopUntil(() -> records.getAdapter().getItemCount() == 1 && empty.getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(reward), rowText(records, 0, R.id.balance_tv_change));
        assertEquals("Lucky Draw", rowText(records, 0, R.id.balance_tv_from));
        // With no gifts yet, the gifts list is hidden and the empty text takes its place.
        assertEquals(View.GONE, gifts.getVisibility());

        winACard();
        pullToRefresh(balance, R.id.mygifts_swiperefreshlayout);
        pullToRefresh(balance, R.id.balance_swiperefreshlayout);
        // Both lists are refreshed. The loop waits for one gift and a second balance record.
        StandInGame.loopUntil(() -> gifts.getAdapter().getItemCount() == 1 && records.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("gift_card_5", rowText(gifts, 0, R.id.mygifts_tv_gift));
        // Records are listed newest first, so the crane machine's −50 is row 0.
        assertEquals("-50", rowText(records, 0, R.id.balance_tv_change));
        // The amount column is the balance after that record: reward + 50 added directly on the
        // server − 50 spent on the hook = reward.
        assertEquals(String.valueOf(reward), rowText(records, 0, R.id.balance_tv_amount));
    }

    @Test
    public void newsShowsTheNotificationsNewestFirstWithTimeAndMessageInTheirPlaces() throws Exception {
        server.start(GameServerStub.PORT);
        // The expected time below is formatted with the same default zone as the screen, so the
        // comparison holds on any host.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        int reward = drawForNewUser();
        long ordered = winACard().order.timestamp;

        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        RecyclerView list = news.findViewById(R.id.news_recyclerview);
        // Three notifications exist: the order, the crane machine's −50 and the lucky draw's
        // reward.
        StandInGame.loopUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(news.getString(R.string.new_order_desc, "gift_card_5"), rowText(list, 0, R.id.news_tv_message));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ordered)), rowText(list, 0, R.id.news_tv_time));
        assertEquals(news.getString(R.string.new_balance_desc, -50, "crane_machine"), rowText(list, 1, R.id.news_tv_message));
        // Newest first: order, then the crane machine spend, then the draw.
        assertEquals(news.getString(R.string.new_balance_desc, reward, "lucky_draw"), rowText(list, 2, R.id.news_tv_message));
    }

    @Test
    public void theGameWallShowsItsRowTypesAndATapOpensTheOffersLinkWithTheIdsFilledIn() throws Exception {
        ifun.start(IfunServerStub.PORT);
        FullyUserInfo user = new FullyUserInfo();
        user.userId = "u-7";
        // The stored user has only an id and no other fields.
        UserDataStore.getInstance().setUserInfo(user);

        // a new install's first session: the user has no device token yet
        GameWallActivity wall = Robolectric.buildActivity(GameWallActivity.class).setup().get();
        RecyclerView list = wall.findViewById(R.id.recycler_game_wall);
        // The adapter is set only once the wall has loaded.
        StandInGame.loopUntil(() -> list.getAdapter() != null);
        assertEquals(View.GONE, wall.findViewById(R.id.progressBar).getVisibility());
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.append(list.getAdapter().getItemViewType(i));
        }
        // The view type of each row, joined in order: two rows of type 0, one of type 1 and three
        // of type 2.
        assertEquals("001222", types.toString());
        assertEquals("Demo Castle", rowText(list, 0, R.id.tv_game_title));

        list.getChildAt(0).findViewById(R.id.container_game_wall).performClick();
        StandInGame.loopUntil(() -> shadowOf(wall).peekNextStartedActivity() != null);
        // Tapping the first row starts a market link for that game.
        assertEquals("market://details?id=standin.game.castle", shadowOf(wall).getNextStartedActivity().getDataString());
    }

    @Test
    public void aFailedGameWallShowsTheErrorItsRetryLoadsTheWallAndAFailedOfferShowsTheError() throws Exception {
        FullyUserInfo user = new FullyUserInfo();
        user.userId = "u-7";
        UserDataStore.getInstance().setUserInfo(user);
        GameWallActivity wall = Robolectric.buildActivity(GameWallActivity.class).setup().get();
        // The wall stub has not been started, so the load fails and an AlertDialog appears.
        StandInGame.loopUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // After the failure, the progress bar is hidden.
        assertEquals(View.GONE, wall.findViewById(R.id.progressBar).getVisibility());

        // The stub is started before the retry, so the positive button's reload succeeds.
        ifun.start(IfunServerStub.PORT);
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView list = wall.findViewById(R.id.recycler_game_wall);
        StandInGame.loopUntil(() -> list.getAdapter() != null);
        assertEquals("Demo Castle", rowText(list, 0, R.id.tv_game_title));

        // Stopping the stub makes the offer tap fail. The loop waits for a dialog other than the
        // first error.
        ifun.stop();
        list.getChildAt(0).findViewById(R.id.container_game_wall).performClick();
        StandInGame.loopUntil(() -> ShadowDialog.getLatestDialog() != failed);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void inviteShowsCopiesAndSharesTheCodeAndListsTheInvitees() throws Exception {
        server.start(GameServerStub.PORT);
        FullyUserInfo inviter = StandInGame.signIn().user;
        FullyUserInfo invitee = StandInGame.signIn().user;
        Object[] paid = new Object[1];
        // The invitee claims the inviter's code on the server, so the inviter's record now has one
        // invitee.
        ServiceFactory.create(GameService.class).claimInviteBonus(invitee.userId, inviter.inviteCode, r -> paid[0] = r);
        StandInGame.loopUntil(() -> paid[0] != null);
        // The client is given the inviter's updated server record before the screen opens.
        UserDataStore.getInstance().setUserInfo(server.user(inviter.userId));

        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        // The screen shows the invite code in upper case, and the copy places that same upper-case
        // text on the clipboard.
        String code = inviter.inviteCode.toUpperCase();
        assertEquals(code, text(invite, R.id.invite_code));
        assertEquals(invite.getString(R.string.invite_friends, "1"), text(invite, R.id.invite_title_people_tv));
        invite.findViewById(R.id.invite_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(invite.getString(R.string.invite_code_copied), ShadowToast.getTextOfLatestToast());
        invite.findViewById(R.id.invite_tv_message).performClick();
        // Each share row starts a different intent: SMS, mail and an https link.
        assertEquals("smsto:", shadowOf(invite).getNextStartedActivity().getDataString());
        invite.findViewById(R.id.invite_tv_email).performClick();
        assertEquals("mailto:", shadowOf(invite).getNextStartedActivity().getDataString());
        invite.findViewById(R.id.invite_tv_facebook).performClick();
        assertTrue(shadowOf(invite).getNextStartedActivity().getDataString().startsWith("https://"));

        RecyclerView history = invite.findViewById(R.id.invite_history_recyclerview);
        StandInGame.loopUntil(() -> history.getAdapter().getItemCount() == 1);
        // Both users in this test signed in from the same process, so the invitee's device name
        // equals NetworkUtils.getDeviceName().
        assertEquals(NetworkUtils.getDeviceName(), rowText(history, 0, R.id.invite_history_item_device));
        assertEquals(invite.getString(R.string.invite_status_success), rowText(history, 0, R.id.invite_history_item_status));
    }

    @Test
    public void theReferralDialogShowsTheErrorOfAWrongCodeAndPaysTheBonusForTheRightOne() throws Exception {
        server.start(GameServerStub.PORT);
        FullyUserInfo inviter = StandInGame.signIn().user;
        FullyUserInfo invitee = StandInGame.signIn().user;
        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        // The dialog is built directly on the invite screen, without going through home.
        ReferralCodeDialog dialog = new ReferralCodeDialog(invite);
        dialog.show();
        EditText input = dialog.findViewById(R.id.referral_code_input_et);
        input.setText("NOSUCHCODE");
        dialog.findViewById(R.id.input_referral_green_group).performClick();
        StandInGame.loopUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        TextView error = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // An unknown code brings up an AlertDialog whose message contains the text for error_730.
        assertTrue(error.getText().toString().contains(invite.getString(R.string.error_730)));

        input.setText(inviter.inviteCode);
        dialog.findViewById(R.id.input_referral_green_group).performClick();
        StandInGame.loopUntil(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog);
        // Idling the main looper lets the coin update run before the stored total is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, UserDataStore.getInstance().getCoins());
        // Both the client store and the invitee's server record show the 100-coin bonus.
        assertEquals(100, server.user(invitee.userId).coins);
    }
}
