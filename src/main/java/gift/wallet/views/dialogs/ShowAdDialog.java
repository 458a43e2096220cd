/*
 * Shows a native ad for the "chest" placement in a full-screen dialog, with a rotating halo and a
 * close button that appears only after a 4 s countdown. onCreate binds the views, starts the
 * countdown, requests the ad and registers the dialog as a NativeAdsManager listener. bindAd fills
 * the views when the ad arrives. onDetachedFromWindow stops the halo and calls releaseAd, which
 * removes the listener and logs the close event.
 */
package gift.wallet.views.dialogs;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsavel.Callback;
import com.evsavel.adslibrary.NativeAdsManager;
import com.evsavel.adslibrary.nativead.NativeAdBase;
import com.evsavel.giftcommon.analytics.Analytics;

import org.greenrobot.eventbus.EventBus;

import gift.wallet.R;
import gift.wallet.util.UiUtils;
import gift.wallet.modules.model.PlayDefaultClickSoundEvent;

import java.util.ArrayList;
import java.util.List;

public class ShowAdDialog extends BaseDialog implements NativeAdsManager.NativeAdListener {

    private ImageView closeImage;
    private ImageView adImage;

    private ProgressBar progressBar;
    private RelativeLayout contentArea;
    private TextView titleText;
    private ImageView iconImage;
    private ImageView coverImage;
    private Button ctaButton;
    private LinearLayout choicesContainer;
    /**
     * Views that count as ad clicks; the list is reused and cleared before each bind.
     */
    private List<View> clickableViews = new ArrayList<>();
    private NativeAdBase ad;

    private ImageView haloImage;
    /**
     * Null until the delayed runnable in setupListeners creates it, so detaching within the first
     * 50 ms finds no animator.
     */
    private ObjectAnimator haloAnimator;

    private Activity activity;

    public ShowAdDialog(Activity activity) {
        super(activity, R.style.BaseDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_ad);
        setCancelable(false);
        bindViews();
        setupListeners();
        NativeAdsManager.getInstance().addListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (haloAnimator != null) {
            // The animation repeats without end, so it is cancelled here to stop it once the
            // dialog leaves the window.
            haloAnimator.cancel();
        }
        releaseAd();
    }

    private void bindViews() {
        closeImage = findViewById(R.id.dialog_show_ad_close_iv);
        adImage = findViewById(R.id.dialog_show_ad_ad_iv);

        progressBar = findViewById(R.id.dialog_show_ad_progress_bar);

        contentArea = findViewById(R.id.ad_content_area);
        titleText = findViewById(R.id.ad_title_tv);
        iconImage = findViewById(R.id.ad_icon_iv);
        coverImage = findViewById(R.id.ad_cover_iv);
        choicesContainer = findViewById(R.id.ad_choices_container);
        ctaButton = findViewById(R.id.ad_cta_btn);
        // A frame-animation background does not play until started, so it is started here.
        Drawable ctaBg = ctaButton.getBackground();
        if (ctaBg instanceof AnimationDrawable) {
            ((AnimationDrawable) ctaBg).start();
        }
        haloImage = findViewById(R.id.ad_dialog_halo);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    private void setupListeners() {


        startCloseCountdown();
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a PlayDefaultClickSoundEvent before dismissing.
                EventBus.getDefault().post(new PlayDefaultClickSoundEvent());
                dismiss();
            }
        });

        NativeAdsManager.getInstance().requestAd("chest", new Callback<NativeAdBase>() {
            @Override
            public void onResult(NativeAdBase result) {
                bindAd(result);
            }
        });
        // The halo turns once every 3 s (repeat count -1), starting 50 ms after setup, until the
        // dialog leaves the window.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                haloAnimator = ObjectAnimator.ofFloat(haloImage, "rotation", 0.0f, 360f);
                haloAnimator.setInterpolator(new LinearInterpolator());
                haloAnimator.setDuration(3000);
                haloAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                haloAnimator.start();
            }
        }, 50);
    }

    private void bindAd(NativeAdBase ad) {
        // A result that arrives while the activity is finishing is dropped; ad keeps its old
        // value, so releaseAd may log "default".
        if(activity == null || activity.isFinishing()){
            return;
        }
        this.ad = ad;
        titleText.setText(ad.getTitle());
        ctaButton.setText(ad.getCallToAction());
        UiUtils.loadImage(activity,ad.getIconUrl(), R.drawable.native_ad_icon_placeholder, iconImage);
        UiUtils.loadImage(activity,ad.getImageUrl(), R.drawable.native_ad_cover_placeholder,coverImage);
        View adChoices = ad.getAdView();

        // The ad's own view goes into the container; INVISIBLE keeps the container's space in the
        // layout when there is none.
        if (adChoices != null) {
            choicesContainer.setVisibility(View.VISIBLE);
            choicesContainer.addView(adChoices);
        } else {
            choicesContainer.setVisibility(View.INVISIBLE);
        }
        clickableViews.clear();

        clickableViews.add(titleText);
        clickableViews.add(iconImage);
        clickableViews.add(coverImage);
        clickableViews.add(ctaButton);
        // Registers the content area and the four views with the manager, then records the
        // impression and logs the show.
        NativeAdsManager.getInstance().registerView(ad, contentArea, clickableViews);
        ad.onImpression();
        Analytics.logAdEvent("show", "reward", ad.getNetwork().name());
    }

    // The close button stays hidden behind a progress bar for a few seconds
    private void startCloseCountdown() {
        closeImage.setVisibility(View.INVISIBLE);
        closeImage.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        // Runs after 4000 ms, when the close button becomes visible and clickable again and the
        // progress bar hides.
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeImage.setVisibility(View.VISIBLE);
                closeImage.setClickable(true);
                progressBar.setVisibility(View.INVISIBLE);
            }
        }, 4000);
    }


    @Override
    public void show() {
        if(activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        super.show();
    }

    @Override
    public void onAdClicked(NativeAdBase ad) {
        // Called by NativeAdsManager because this dialog is a registered listener; logs the click
        // under the "reward" label.
        Analytics.logAdEvent("click", "reward", ad.getNetwork().name());

    }

    public void releaseAd(){
        NativeAdsManager.getInstance().removeListener(this);
        // Logs "default" as the network when no ad was ever bound.
        Analytics.logAdEvent("close", "reward", ad!=null?ad.getNetwork().name():"default");
    }
}
