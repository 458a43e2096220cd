/*
 * Builds a full-screen, non-cancelable cool-down dialog around a native ad. setupView inflates the
 * layout, caches the ad views and the context, and applies the "tips" text and the ad-words row
 * visibility. loadAd then asks NativeAdsManager for a "chest" ad 100 ms later, and its result goes
 * to showAd, which binds the title, images and choices view and registers the views. The close
 * button runs closeAd, which unregisters this listener and logs "close", before the dialog is
 * dismissed. The cached views, context and adData are the state these steps share.
 */
package gift.wallet.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimevia.gameservice.service.user.pojo.RemoteConfig;
import com.evsavel.Callback;
import com.evsavel.adslibrary.NativeAdsManager;
import com.evsavel.adslibrary.nativead.NativeAdBase;
import com.evsavel.giftcommon.analytics.Analytics;
import gift.wallet.util.UiUtils;
import gift.wallet.modules.preferences.UserDataStore;

import gift.wallet.R;

import java.util.ArrayList;

/**
 * Fills a dialog with a "chest" native ad. setupView must run before loadAd, because showAd writes
 * into the views and context that setupView stores. Every onAdClicked from the manager is logged as
 * a "click" for "cool_down".
 */
public class CoolDownAdController implements NativeAdsManager.NativeAdListener {
    /**
     * Queried only in setupView; getBundle must return a non-null Bundle or the "tips" lookup
     * throws NullPointerException.
     */
    private BundleProvider bundles;

    private ImageView iconImage;
    private TextView titleText;
    private ImageView coverImage;
    private LinearLayout choicesContainer;
    private TextView actionText;
    private RelativeLayout rootView;
    private TextView tipText;

    private NativeAdBase adData;
    private Context context;

    public CoolDownAdController(BundleProvider bundles) {
        this.bundles = bundles;
    }

    public void setupView(final Dialog dialog) {
        context = dialog.getContext();
        dialog.setContentView(R.layout.new_dialog_game_cool_down);
        Window window = dialog.getWindow();
        if (window != null) {
            // The dialog covers the whole screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        dialog.setCancelable(false);
        dialog.findViewById(R.id.cooldown_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
                dialog.dismiss();
            }
        });
        iconImage = dialog.findViewById(R.id.ad_icon_iv);
        titleText = dialog.findViewById(R.id.ad_title_tv);
        coverImage = dialog.findViewById(R.id.ad_cover_iv);
        choicesContainer = dialog.findViewById(R.id.ad_choices_container);
        actionText = dialog.findViewById(R.id.ad_action_tv);
        rootView = dialog.findViewById(R.id.ad_rootview_rl);
        tipText = dialog.findViewById(R.id.cool_down_title_tv);

        // An empty or missing "tips" value keeps the title text from the layout.
        String tips = bundles.getBundle().getString("tips");
        if (!TextUtils.isEmpty(tips)) {
            tipText.setText(tips);
        }

        // With no remote config the ad-words row keeps the visibility set in the layout; otherwise
        // it is hidden only when uiParamsConfig exists and its flag is true.
        RemoteConfig config = UserDataStore.getInstance().getRemoteConfig();
        if (config != null) {
            if (config.uiParamsConfig != null && config.uiParamsConfig.mISNotShowAdWords) {
                dialog.findViewById(R.id.new_dialog_game_cool_ad_words_ll).setVisibility(View.GONE);
            } else {
                dialog.findViewById(R.id.new_dialog_game_cool_ad_words_ll).setVisibility(View.VISIBLE);
            }
        }
    }

    public void loadAd() {
        // new Handler() binds to the calling thread's Looper, so loadAd has to run on a thread
        // that has one; the ad request is issued on that thread after 100 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                NativeAdsManager.getInstance().requestAd("chest", new Callback<NativeAdBase>() {
                    @Override
                    public void onResult(NativeAdBase data) {
                        showAd(data);
                    }
                });

            }
        }, 100);

        // Added at once rather than in the delayed task; closeAd is the only place in this class
        // that removes it.
        NativeAdsManager.getInstance().addListener(this);
    }

    /**
     * Keeps the ad in adData so closeAd can log its network; icon and cover show placeholders
     * until their images load.
     */
    private void showAd(NativeAdBase ad) {
        adData = ad;
        titleText.setText(ad.getTitle());

        UiUtils.loadImage(context, ad.getIconUrl(), R.
                drawable.placeholdericon, iconImage);
        UiUtils.loadImage(context, ad.getImageUrl(), R.drawable.placeholder,
                coverImage);

        // Cleared first so a second showAd does not stack choice views; a View may have only one
        // parent.
        choicesContainer.removeAllViews();
        View adChoice = ad.getAdView();
        if (adChoice != null) {
            choicesContainer.addView(adChoice);
            choicesContainer.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, not GONE, keeps the container's space in the layout.
            choicesContainer.setVisibility(View.INVISIBLE);
        }


        // Title, action, icon and cover go to registerView along with rootView; then the
        // impression is reported and a "show" event is logged with the ad network's name.
        ArrayList<View> views = new ArrayList<>();
        views.add(titleText);
        views.add(actionText);
        views.add(iconImage);
        views.add(coverImage);
        NativeAdsManager.getInstance().registerView(ad, rootView, views);
        ad.onImpression();

        Analytics.logAdEvent("show", "cool_down", ad.getNetwork().name());
    }

    @Override
    public void onAdClicked(NativeAdBase ad) {
        Analytics.logAdEvent("click", "cool_down", ad.getNetwork().name());
    }
    /**
     * Logs "default" as the network when no ad was shown before the close button was pressed.
     */
    private void closeAd() {
        NativeAdsManager.getInstance().removeListener(this);
        Analytics.logAdEvent("close", "cool_down", adData != null ? adData.getNetwork().name(): "default");
    }
}
