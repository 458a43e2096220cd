/*
 * Exercises two-way messaging between BridgeWebView and its page. Calls made before the page
 * finishes are held, and after onPageFinished they are sent only once the bridge script has been
 * injected. The page side is played by invoking send on the registered "AndroidBridge" JavaScript
 * interface, which delivers both replies and page-initiated calls.
 */
package com.evsavel.giftcommon.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewTest {
    /**
     * Every message from the app to the page is loaded as a URL with this prefix followed by the
     * message JSON.
     */
    private static final String TO_PAGE = "javascript:WebViewJavascriptBridge._handleMessageFromNative(";

    /**
     * Drops the prefix and the two closing characters after the JSON, leaving the message object.
     */
    private static JSONObject message(String url) throws Exception {
        assertTrue(url, url.startsWith(TO_PAGE));
        return new JSONObject(url.substring(TO_PAGE.length(), url.length() - 2));
    }

    @Test
    public void pageAndAppCallEachOthersHandlers() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> loaded = new ArrayList<>();
        // Records every URL loaded so the test can read what was sent to the page, in order.
        BridgeWebView view = new BridgeWebView(activity) {
            @Override
            public void loadUrl(String url) {
                loaded.add(url);
                super.loadUrl(url);
            }
        };
        // Registers the handler the page calls as "playGame"; its result becomes the reply to that
        // call.
        view.callHandler("playGame", (data, callback) -> callback.onResult("ready " + data));
        List<String> replies = new ArrayList<>();
        view.callHandlerWithData("initGame", "{\"level\":3}", replies::add);
        BridgeUtil.loadLocalJs(view, "WebViewJavascriptBridge.js");
        // Nothing is loaded before the page finishes, not even the script requested just above.
        assertTrue(loaded.isEmpty());

        // The page finishes: the bridge script goes in first, then the call held for it.
        shadowOf(view).getWebViewClient().onPageFinished(view, "http://127.0.0.1/crane");
        assertTrue(loaded.get(0).startsWith("javascript:/* The page's side of the app's web view bridge"));
        JSONObject initGame = message(loaded.get(1));
        assertEquals("initGame", initGame.getString("handlerName"));
        assertEquals("{\"level\":3}", initGame.getString("data"));

        // The test holds the interface only as an Object, so send is found and invoked by
        // reflection.
        Object page = shadowOf(view).getJavascriptInterface("AndroidBridge");
        // Echoing initGame's callbackId as responseId routes "ok" to the callback that fills
        // replies.
        page.getClass().getMethod("send", String.class).invoke(page, new JSONObject()
                .put("responseId", initGame.getString("callbackId")).put("responseData", "ok").toString());
        page.getClass().getMethod("send", String.class).invoke(page,
                "{\"handlerName\":\"playGame\",\"data\":\"hook\",\"callbackId\":\"page_1\"}");
        // Idling lets handler dispatch posted to the main thread run before the replies are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ok]", replies.toString());
        // The reply to the page's call is the third URL loaded, after the script and initGame, and
        // carries the page's callbackId as its responseId.
        JSONObject answer = message(loaded.get(2));
        assertEquals("page_1", answer.getString("responseId"));
        assertEquals("ready hook", answer.getString("responseData"));
    }
}
