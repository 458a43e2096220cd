/*
 * Hosts a bridge-enabled web view behind a loading layer (a Lottie animation and an arc progress
 * bar) and an error view, and switches between them as the page loads. onCreateView inflates the
 * layout and binds the views, and onActivityCreated then loads the bridge script, registers this
 * fragment as the page-load listener and forwards load progress to the arc bar. The listener
 * callbacks set the pageError and pageFinished flags. showWebView reads pageError to choose
 * between the error view and the web view. Tapping the error view calls retry, which clears both
 * flags.
 */
package gift.wallet.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.webview.BridgeCallback;
import com.evsavel.giftcommon.webview.BridgeHandler;
import com.evsavel.giftcommon.webview.BridgeUtil;
import com.evsavel.giftcommon.webview.BridgeWebView;
import com.evsavel.giftcommon.webview.LoadPageListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import gift.wallet.R;
import gift.wallet.views.loadingprogress.ArcProgress;
import gift.wallet.views.loadingprogress.ArcProgressDrawer;

public class BaseWebFragment extends Fragment implements LoadPageListener {
    protected BridgeWebView webView;
    protected LottieAnimationView lottieView;
    /**
     * Set by onPageError and cleared only by retry; showWebView reads it to decide whether the
     * error view replaces the web view.
     */
    protected boolean pageError;
    protected boolean loaded;

    public View loadingLayout;
    protected boolean pageFinished = false; // H5可以显示
    protected boolean started = false;
    protected boolean paused = false;
    private View errorView;
    private ArcProgress progressBar = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout attributes are not resolved against
        // container.
        View view = inflater.inflate(R.layout.sw_activity_base_h5, null);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Analytics.logEvent("crane_machine", "action", "open");
        BridgeUtil.loadLocalJs(webView, "WebViewJavascriptBridge.js");
        webView.setLoadPageListener(this);
        ArcProgressDrawer mArcProgressDrawer = new ArcProgressDrawer(getContext());
        mArcProgressDrawer.setColor("#b7defe");
        // progressBar is bound in bindViews during onCreateView, which runs before
        // onActivityCreated, so it is non-null here.
        progressBar.setOnCenterDraw(mArcProgressDrawer);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The 0 to 100 load progress from the chrome client is passed straight to the arc
                // bar.
                progressBar.setProgress(newProgress);
            }

        });
    }

    private void bindViews(View view) {
        loadingLayout = view.findViewById(R.id.loading_layout);
        lottieView = view.findViewById(R.id.lottie_animation_view);
        progressBar = view.findViewById(R.id.loading_progress_bar);
        webView = view.findViewById(R.id.webView);
        errorView = view.findViewById(R.id.errorView);
        // The error view acts as a retry button: a tap clears the error state through retry.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
    }

    protected void callBridge(String handlerName, BridgeHandler aCallback) {
        // Bridge calls are silently dropped when the web view has not been bound.
        if (webView != null) {
            webView.callHandler(handlerName, aCallback);
        }
    }

    protected void callBridgeWithData(String handlerName, String data, BridgeCallback aCallback) {
        if (webView != null) {
            webView.callHandlerWithData(handlerName, data, aCallback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Child views are detached before the web view itself is destroyed.
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    protected void showWebView() {
        if (getActivity() != null) {
            // The UI work is posted to the UI thread. When the fragment is detached and
            // getActivity() is null, the whole update is skipped.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingLayout.setVisibility(View.GONE);
                    // The animation is hidden and cancelled only while it is still running;
                    // otherwise its visibility is left unchanged.
                    if (lottieView != null && lottieView.isAnimating()) {
                        lottieView.setVisibility(View.GONE);
                        lottieView.cancelAnimation();
                    }
                    // An error reported earlier through onPageError wins over a finished load, so
                    // a failed page shows the error view rather than the web view.
                    if (pageError) {
                        errorView.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                    } else {
                        webView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    protected void showLoading() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // A running animation is not restarted, so repeated calls keep it playing
                    // smoothly.
                    if (lottieView != null && !lottieView.isAnimating()) {
                        lottieView.setVisibility(View.VISIBLE);
                        lottieView.playAnimation();
                    }
                    loadingLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onPageFinished() {
        // pageFinished becomes true only when a page finishes; retry() clears it again.
        pageFinished = true;
        showWebView();
    }

    @Override
    public void onPageStarted() {
    }

    @Override
    public void onPageError(String newUrl) {
        // Only the flag is set here; the view switch happens the next time showWebView runs, for
        // example from onPageFinished.
        pageError = true;
        Analytics.logEvent("crane_machine", "action", "pageError");
    }

    /**
     * Resets the error and finished flags and hides the error view; this class does not reload the
     * page or show the loading layer here.
     */
    protected void retry() {
        pageError = false;
        pageFinished = false;
        errorView.setVisibility(View.GONE);
    }
}
