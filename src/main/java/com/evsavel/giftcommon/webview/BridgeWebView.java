/*
 * Runs both directions of a JSON message bridge between app code and a page. Page messages come
 * through a JavaScript interface and are posted to the main thread, where receive passes each one
 * either to the callback waiting for it or to a registered handler. Outgoing messages become
 * javascript: URLs. While pendingMessages is non-null they are buffered, and injectBridge flushes
 * them after it runs the bridge script in a finished page. onPageStarted creates the buffer again
 * for each new page, so messages wait until that page has the bridge.
 */
package com.evsavel.giftcommon.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A web view with a JavaScript bridge (assets/WebViewJavascriptBridge.js): the page calls the
 * handlers the app registers with callHandler, and the app calls the page's handlers with
 * callHandlerWithData. Messages are JSON: {handlerName, data, callbackId} for a call and
 * {responseId, responseData} for its answer. The page sends them through the "AndroidBridge"
 * object; the app sends them to WebViewJavascriptBridge._handleMessageFromNative, holding them
 * until the loaded page has the bridge script.
 */
public class BridgeWebView extends WebView {
    /**
     * The page calls the interface off the main thread, so work is posted here; receive, the
     * handlers and loadUrl then all run on the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    /**
     * Callbacks for app-initiated calls, keyed by callbackId. Each is removed when its answer
     * arrives; one the page never answers stays in the map.
     */
    private final Map<String, BridgeCallback> callbacks = new HashMap<>();
    /**
     * Non-null means the bridge script has not yet run in the current page, so send queues its
     * URLs here; null means send loads them at once.
     */
    private List<String> pendingMessages = new ArrayList<>();
    private String bridgeScript;
    private boolean pageFinished;
    /**
     * Only ever incremented, so ids run "app_1", "app_2" and so on and never repeat within this
     * view.
     */
    private long nextCallbackId;
    private LoadPageListener loadPageListener;

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // The page reaches this object as window.AndroidBridge; only methods marked
        // @JavascriptInterface can be called from script.
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(final String message) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        receive(message);
                    }
                });
            }
        }, "AndroidBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A new page has no bridge object yet, so from here on messages are buffered until
                // injectBridge runs for this page.
                pageFinished = false;
                if (pendingMessages == null) {
                    pendingMessages = new ArrayList<>();
                }
                if (loadPageListener != null) {
                    loadPageListener.onPageStarted();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pageFinished = true;
                // If no script is set yet, nothing is injected here; pageFinished stays true, so
                // setBridgeScript injects as soon as the script arrives.
                injectBridge();
                if (loadPageListener != null) {
                    loadPageListener.onPageFinished();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The listener only gets the failing URL; pageFinished and the buffer are left as
                // they are.
                if (loadPageListener != null) {
                    loadPageListener.onPageError(failingUrl);
                }
            }
        });
    }

    public void setLoadPageListener(LoadPageListener listener) {
        loadPageListener = listener;
    }

    /**
     * Registers the handler the page calls under this name.
     */
    public void callHandler(String handlerName, BridgeHandler handler) {
        // A second registration under the same name replaces the first.
        handlers.put(handlerName, handler);
    }

    /**
     * Calls the page's handler of this name; its answer goes to the callback.
     */
    public void callHandlerWithData(String handlerName, String data, BridgeCallback callback) {
        try {
            // JSONObject.put removes a key when given a null value, so a null handlerName or data
            // is left out of the message.
            JSONObject message = new JSONObject().put("handlerName", handlerName).put("data", data);
            // Without a callback no callbackId is sent, so the page has nothing to answer to.
            if (callback != null) {
                String callbackId = "app_" + (++nextCallbackId);
                callbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
            send(message);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Called by BridgeUtil.loadLocalJs. If the page has already finished loading, the script is
     * injected now rather than at the next onPageFinished.
     */
    void setBridgeScript(String script) {
        bridgeScript = script;
        if (pageFinished) {
            injectBridge();
        }
    }

    private void injectBridge() {
        // Without a script the buffer is kept, so messages wait instead of reaching a page that
        // lacks the bridge object.
        if (bridgeScript == null) {
            return;
        }
        // Runs the whole script as a javascript: URL, then replays the queued messages in the
        // order they were sent, so each one arrives after the bridge object exists.
        loadUrl("javascript:" + bridgeScript);
        if (pendingMessages != null) {
            for (String message : pendingMessages) {
                loadUrl(message);
            }
            // From now until the next onPageStarted, send loads messages directly.
            pendingMessages = null;
        }
    }

    private void send(JSONObject message) {
        // JSONObject.toString yields a valid JavaScript object literal, so the page gets an
        // object, not a string; for example {"handlerName":"a","data":"b"} becomes
        // javascript:WebViewJavascriptBridge._handleMessageFromNative({"handlerName":"a","data":"b"});
        String url = "javascript:WebViewJavascriptBridge._handleMessageFromNative(" + message + ");";
        if (pendingMessages != null) {
            pendingMessages.add(url);
        } else {
            loadUrl(url);
        }
    }

    private void receive(String text) {
        try {
            JSONObject message = new JSONObject(text);
            // An answer to an app call. The callback is removed, so it fires at most once, and an
            // unknown or repeated responseId is ignored.
            if (message.has("responseId")) {
                BridgeCallback callback = callbacks.remove(message.getString("responseId"));
                if (callback != null) {
                    // optString gives "" when responseData is missing.
                    callback.onResult(message.optString("responseData"));
                }
                return;
            }
            // A missing handlerName is looked up as "".
            BridgeHandler handler = handlers.get(message.optString("handlerName"));
            if (handler == null) {
                Log.w("BridgeWebView", "No handler for " + text);
                return;
            }
            // The null fallback keeps a missing callbackId null; plain optString would give "" and
            // answers would be sent under an empty id.
            final String callbackId = message.optString("callbackId", null);
            handler.handle(message.optString("data"), new BridgeCallback() {
                @Override
                public void onResult(String data) {
                    // A call without callbackId expects no answer, so results are dropped. Calling
                    // onResult twice sends two answers with the same id.
                    if (callbackId == null) {
                        return;
                    }
                    try {
                        send(new JSONObject().put("responseId", callbackId).put("responseData", data));
                    } catch (JSONException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            });
        } catch (JSONException e) {
            Log.w("BridgeWebView", "Bad bridge message " + text, e);
        }
    }
}
