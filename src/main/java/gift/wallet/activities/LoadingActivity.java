/*
 * Splash screen shown while startup runs. onCreate wires the views, and a background loop posts
 * progress values 0 through 98 to a main-thread Handler about every 50 ms. This activity is then
 * handed to StartupManager and registered as a native-ad listener. It implements the
 * Listeners.AdView callbacks: showGame sets up sound and opens MapActivity, showError fills the
 * bar to 100, hideLoading toggles the ad-words row, and showAd displays a native ad once its image
 * has loaded. The ad listener is removed in onDestroy.
 */
package gift.wallet.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsavel.adslibrary.NativeAdsManager;
import com.evsavel.adslibrary.nativead.NativeAdBase;
import com.evsavel.giftcommon.analytics.Analytics;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.brimevia.gameservice.core.util.BackgroundRunner;
import com.brimevia.gameservice.service.user.pojo.UiParamsConfig;

import gift.wallet.R;
import gift.wallet.callbacks.Listeners;
import gift.wallet.modules.audio.SoundManager;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.startup.StartupManager;
import gift.wallet.views.loadingprogress.ArcProgress;
import gift.wallet.views.loadingprogress.ArcProgressDrawer;

import java.util.ArrayList;
import java.util.List;

public class LoadingActivity extends AppCompatActivity implements NativeAdsManager.NativeAdListener, Listeners.AdView {
    private ArcProgress progressBar;
    private TextView closeAdButton;

    /**
     * Built with no arguments on the main thread, this Handler runs handleMessage on the UI
     * thread, so the background loop never touches the view directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Once showError has filled the bar, later ticks leave it full.
            if (progressBar.getProgress() < 100) {
                updateProgress(msg.what);
            }
        }
    };

    /**
     * Set only after an ad's image has loaded. The close button reads it for analytics and falls
     * back to "default" when it is null.
     */
    private NativeAdBase currentAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        initViews();

        // The install is tracked before start(), and the ad listener is added only after start()
        // returns.
        final Listeners.StartupListener manager = new StartupManager(this);
        manager.trackInstall();
        manager.start();
        NativeAdsManager.getInstance().addListener(this);
    }

    private void initViews() {
        progressBar = findViewById(R.id.loading_progress_bar);
        closeAdButton = findViewById(R.id.loading_ad_close_iv);
        progressBar.setOnCenterDraw(new ArcProgressDrawer(LoadingActivity.this));
        closeAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only hides the container and the close button; the ad stays registered
                // with the manager.
                findViewById(R.id.containerLoadingAd).setVisibility(View.GONE);
                closeAdButton.setVisibility(View.GONE);
                Analytics.trackAdEvent("close", "loading", currentAd != null ? currentAd.getNetwork().name() : "default");
            }
        });

        // Started at the end of initViews, after progressBar is assigned, so the handler never
        // sees a null bar.
        BackgroundRunner.execute(new ProgressRunnable());
    }

    @Override
    public void showGame() {
        // Sound is set up with this activity before switching screens. finish() makes
        // isFinishing() true, which stops the progress loop and makes late ads be ignored.
        SoundManager.getInstance().init(this);
        startActivity(new Intent(this, MapActivity.class));
        finish();
    }

    private void updateProgress(int progress) {
        // Values outside 0..100 are dropped.
        if (progress >= 0 && progress <= 100) {
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void onAdClicked(NativeAdBase adBase) {
        Analytics.trackAdEvent("click", "loading", adBase.getNetwork().name());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NativeAdsManager.getInstance().removeListener(this);
    }

    @Override
    public void showAd(final NativeAdBase nativeAd) {
        // An ad can arrive after showGame has finished this screen. The check is repeated inside
        // onSuccess(), which runs later.
        if (isFinishing()) {
            return;
        }

        final ImageView ivAdCover = findViewById(R.id.ivLoadingAdCover);
        // With no image URL nothing is shown. The container, text, click registration and
        // impression all happen only inside onSuccess().
        if (!TextUtils.isEmpty(nativeAd.getImageUrl())) {
            Picasso.with(this).load(nativeAd.getImageUrl()).fit().into(ivAdCover, new Callback() {
                        @Override
                        public void onSuccess() {
                            if (isFinishing()) {
                                return;
                            }

                            currentAd = nativeAd;
                            findViewById(R.id.containerLoadingAd).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tvLoadingAdTitle)).setText(nativeAd.getTitle());
                            ((TextView) findViewById(R.id.tvLoadingAdDesc)).setText(nativeAd.getDescription());
                            ((TextView) findViewById(R.id.btnLoadingAdDownload)).setText(nativeAd.getCallToAction());

                            LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                            // Clears any ad-choices view from an earlier ad before the new one is
                            // added.
                            adChoicesContainer.removeAllViews();
                            View adChoicesView = nativeAd.getAdView();
                            if(adChoicesView != null) {
                                adChoicesContainer.addView(adChoicesView);
                                adChoicesContainer.setVisibility(View.VISIBLE);
                            } else {
                                adChoicesContainer.setVisibility(View.INVISIBLE);
                            }

                            // The image, title and download button are clickable; the description
                            // is not.
                            List<View> clickableViews = new ArrayList<>();
                            clickableViews.add(ivAdCover);
                            clickableViews.add(findViewById(R.id.tvLoadingAdTitle));
                            clickableViews.add(findViewById(R.id.btnLoadingAdDownload));
                            NativeAdsManager.getInstance().registerView(nativeAd, findViewById(R.id.containerLoadingAd), clickableViews);

                            // The impression is reported only after the container is visible and
                            // the views are registered.
                            nativeAd.onImpression();
                            closeAdButton.setVisibility(View.VISIBLE);
                            Analytics.trackAdEvent("show", "loading", nativeAd.getNetwork().name());
                        }

                        @Override
                        public void onError() {

                        }
                    }
            );
        }
    }

    @Override
    public void hideLoading() {
        UiParamsConfig config = UserDataStore.getInstance().getRemoteConfig().uiParamsConfig;
        // The row is visible when there is no UI config or its flag is false; only a true
        // mISNotShowAdWords hides it.
        findViewById(R.id.loading_page_ad_word_ll).setVisibility(config == null || !config.mISNotShowAdWords? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError() {
        updateProgress(100);
    }

    private class ProgressRunnable implements Runnable {
        /**
         * Loop state, touched only by the background thread.
         */
        int progress = 0;

        @Override
        public void run() {
            // Runs for progress 0 through 98 inclusive: 99 messages over about 5 seconds, ending
            // early once the activity is finishing. The loop never reaches 100; only showError
            // does.
            while (progress <= 98 && !isFinishing()) {
                Message msg = new Message();
                msg.what = progress;
                // The sleep comes before each send, so even value 0 arrives about 50 ms after
                // start.
                SystemClock.sleep(50);
                handler.sendMessage(msg);
                progress++;
            }
        }
    }
}
