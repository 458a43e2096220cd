/*
 * Shows the terms-of-service page bundled in the app assets in a WebView with JavaScript enabled.
 */
package gift.wallet.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import gift.wallet.R;

/**
 * Terms of service
 */
public class TosActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tos);

        webView = findViewById(R.id.tos_webview);
        // With a WebViewClient set, links clicked in the page load inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());

        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ONLY);

        webView.loadUrl("file:///android_asset/ToS.html");
    }
}
