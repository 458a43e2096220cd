/*
 * Tests CraneMachineActivity's web bridge against the game server stub, with the test acting as
 * the page. Set-up signs in, gives the user 70 coins on the server and locally, opens the activity
 * and checks it loaded the remote-config URL. It then completes the initGame handshake, after
 * which the header is shown. fromPage pushes a page message through the AndroidBridge object, and
 * toPage parses the app's replies out of the last loaded javascript: URL. One test plays a won
 * game through email entry, phone login and redemption; the other covers too few coins and
 * rejected emails.
 */
package gift.wallet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.evsavel.giftcommon.webview.BridgeWebView;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.ui.AccountKitActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import gift.wallet.R;
import gift.wallet.StandInGame;
import gift.wallet.modules.preferences.UserDataStore;
import standin.GameServerStub;

/**
 * The crane machine against the game server stand-in; the test plays the page's side through the
 * bridge (the page's calls go in through its AndroidBridge object, the app's come out as loads).
 */
@RunWith(RobolectricTestRunner.class)
public class CraneMachineActivityTest {
    /**
     * App messages are loaded as this prefix, then the JSON message, then two trailing characters
     * that toPage strips.
     */
    private static final String TO_PAGE = "javascript:WebViewJavascriptBridge._handleMessageFromNative(";
    private final GameServerStub server = new GameServerStub();
    private String userId;
    private CraneMachineActivity crane;
    private BridgeWebView webView;

    @Before
    public void openWithCoins() throws Exception {
        server.start(GameServerStub.PORT);
        userId = StandInGame.signIn().user.userId;
        // Server and local store both start at 70, so the server's debit can be checked against a
        // known start.
        server.user(userId).coins = 70;
        UserDataStore.getInstance().setCoins(70);
        crane = Robolectric.buildActivity(CraneMachineActivity.class).setup().get();
        webView = crane.findViewById(R.id.webView);
        assertEquals(UserDataStore.getInstance().getRemoteConfig().cardsConfig.craneMachineUrl,
                shadowOf(webView).getLastLoadedUrl());
        // Called by hand because no real page loads; this is what makes the app send initGame.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        JSONObject init = toPage("initGame");
        // The app passes the hook price of 50 to the page inside initGame's data string.
        assertEquals(50, new JSONObject(init.getString("data")).getInt("hook_price"));
        // Answering initGame's callbackId with "ready" finishes the handshake that shows the
        // header.
        fromPage(new JSONObject().put("responseId", init.getString("callbackId")).put("responseData", "ready"));
        assertEquals(View.VISIBLE, crane.findViewById(R.id.header_layout).getVisibility());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The page sends a message to the app. */
    private void fromPage(JSONObject message) throws Exception {
        // The bridge object registered under "AndroidBridge" is what the page's script would call.
        Object bridge = shadowOf(webView).getJavascriptInterface("AndroidBridge");
        Method send = bridge.getClass().getMethod("send", String.class);
        // Lets invoke succeed even when the bridge's class is not public.
        send.setAccessible(true);
        send.invoke(bridge, message.toString());
        // Idling runs the handlers the message posted before the test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The app answers a handler call with a message whose responseId equals this callbackId.
     */
    private void call(String handler, String data, String callbackId) throws Exception {
        fromPage(new JSONObject().put("handlerName", handler).put("data", data).put("callbackId", callbackId));
    }

    /** Waits for the app's next message to the page that has the given handler or response id. */
    private JSONObject toPage(String key) throws Exception {
        // The key is matched as a quoted string anywhere in the URL, so a handler name or a
        // response id both work; only the latest load is inspected.
        StandInGame.loopUntil(() -> shadowOf(webView).getLastLoadedUrl().startsWith(TO_PAGE)
                && shadowOf(webView).getLastLoadedUrl().contains("\"" + key + "\""));
        String url = shadowOf(webView).getLastLoadedUrl();
        return new JSONObject(url.substring(TO_PAGE.length(), url.length() - 2));
    }

    private void enterEmails(String email, String confirm) {
        // The latest alert dialog is the email dialog opened by the preceding clickToInputEmail.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.input_email_et)).setText(email);
        ((EditText) dialog.findViewById(R.id.input_email_confirm_et)).setText(confirm);
        // Clicking the positive button runs the validation, and the idle lets its toast or page
        // message appear.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aWonCardTakesTheMailAndAPhoneLoginThenIsConfirmed() throws Exception {
        // A price of 50 against 70 coins is allowed, so the server is left with 70 − 50 = 20.
        call("playGame", "{\"hook_price\":50,\"sku\":\"gift_card_5\"}", "page_1");
        assertEquals("{\"status\":\"ready\"}", toPage("page_1").getString("responseData"));
        assertEquals("{\"result\":true}", toPage("gameResultConfirm").getString("data"));
        assertEquals(20, server.user(userId).coins);

        call("clickToInputEmail", "email", "page_2");
        enterEmails("player@mail.example", "player@mail.example");
        assertEquals("{\"email\":\"player@mail.example\"}", toPage("updateEmail").getString("data"));

        // Sets the phone number AccountKit uses, so the login screen built below can return a
        // result.
        AccountKit.setTestPhoneNumber("5550100", "US");
        call("clickToRedeem", "", "page_3");
        // The redeem call starts the login for a result; that intent builds the login screen, and
        // its result is fed back into the crane.
        ShadowActivity.IntentForResult login = shadowOf(crane).getNextStartedActivityForResult();
        Activity loginScreen = Robolectric.buildActivity(AccountKitActivity.class, login.intent).setup().get();
        shadowOf(crane).receiveResult(login.intent, shadowOf(loginScreen).getResultCode(), shadowOf(loginScreen).getResultIntent());
        // The redeem reply with status 1 comes only after the login result is delivered.
        assertEquals("{\"status\":1}", toPage("page_3").getString("responseData"));
        // The email reaches the local user info only after a server round trip, hence the wait.
        StandInGame.loopUntil(() -> "player@mail.example".equals(UserDataStore.getInstance().getUserInfo().email));

        call("giveUpRedemption", "", "page_4");
        // Giving up redemption leaves the crane screen open.
        assertFalse(crane.isFinishing());
    }

    @Test
    public void withoutEnoughCoinsNoPlayIsAskedAndOnlyAValidMatchingMailGoesToThePage() throws Exception {
        // A price of 100 against 70 coins is refused at once, so the server's balance stays 70.
        call("playGame", "{\"hook_price\":100,\"sku\":\"gift_card_5\"}", "page_1");
        assertEquals("{\"status\":\"notenoughcoins\"}", toPage("page_1").getString("responseData"));
        assertEquals(crane.getString(R.string.not_enough_coin), ShadowToast.getTextOfLatestToast());
        assertEquals(70, server.user(userId).coins);

        call("clickToInputEmail", "paypal", "page_2");
        // The mismatched address pair below is rejected with its own message, separate from this
        // format check.
        enterEmails("player@mail", "player@mail");
        assertEquals(crane.getString(R.string.wrong_format_email), ShadowToast.getTextOfLatestToast());
        call("clickToInputEmail", "paypal", "page_3");
        enterEmails("player@mail.example", "other@mail.example");
        assertEquals(crane.getString(R.string.input_email_not_match), ShadowToast.getTextOfLatestToast());
        // Only the last loaded URL is inspected, which shows no updateEmail message followed
        // either rejected entry.
        assertFalse(shadowOf(webView).getLastLoadedUrl().contains("updateEmail"));
    }
}
