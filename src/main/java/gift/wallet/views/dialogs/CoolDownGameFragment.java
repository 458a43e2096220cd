/*
 * Shows a full-screen cool-down dialog fragment over a GameActivity, with a countdown, a
 * rewarded-video button, a close button and a "chest" native ad. onCreate registers the fragment
 * with NativeAdsManager and keeps the activity. onCreateView styles the window, binds the buttons
 * and requests the ad, which fills the ad container when it arrives. The host drives
 * updateCountdown, which closes the dialog near zero, and learns through CoolDownCallback whether
 * a video was available and when it ended. dismiss logs the close event, and both dismiss and
 * onDestroy unregister the listener.
 */
package gift.wallet.views.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsavel.Callback;
import com.evsavel.adslibrary.NativeAdsManager;
import com.evsavel.adslibrary.nativead.NativeAdBase;
import com.evsavel.giftcommon.analytics.Analytics;
import gift.wallet.GameApplication;
import gift.wallet.R;
import gift.wallet.game.view.GameActivity;
import gift.wallet.modules.video.NoOpVideoAdListener;
import gift.wallet.modules.video.VideoAd;
import gift.wallet.modules.video.VideoManager;
import gift.wallet.util.UiUtils;

import java.util.ArrayList;

public class CoolDownGameFragment extends SafeDialogFragment implements NativeAdsManager.NativeAdListener {
    private TextView countdownText;
    /**
     * The host activity, cast in onCreate; the video analytics read its game type and skip logging
     * while it is null.
     */
    private GameActivity gameScreen;
    /**
     * Optional; every use checks for null, so events are dropped until setListener is called.
     */
    private CoolDownCallback callback = null;
    /**
     * Set when the chest ad arrives; dismiss logs its network, or "default" while it is still
     * null.
     */
    private NativeAdBase chestAd;

    /**
     * onAdStateChanged(true) follows a started video or a countdown that reached its end, and
     * false follows a tap with no ready video; onAdDismissed follows a video closing or failing.
     */
    public interface CoolDownCallback {
        void onAdStateChanged(boolean available);

        void onAdDismissed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        // Registered here and removed in dismiss() and, however the dialog closes, in onDestroy().
        NativeAdsManager.getInstance().addListener(this);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        gameScreen = (GameActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ARGB color: alpha 0xE6 is 230 of 255, so the backdrop is black at about 90% opacity.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e6000000")));
        View view = inflater.inflate(R.layout.dialog_fragemnt_game_cool_down, container, false);

        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Views are bound before the ad request, and the request keeps the inflated root so its
        // callback can find the ad views.
        bindViews(view);
        loadChestAd(view);

        return view;
    }

    private void bindViews(View view) {
        countdownText = view.findViewById(R.id.dialog_cool_down_count_down);
        final ImageView videoButton = view.findViewById(R.id.dialog_cool_down_video);
        // Starts activated; a tap with no ready video clears it, and a later tap with a ready
        // video sets it again.
        videoButton.setActivated(true);

        videoButton.setOnClickListener(new View.OnClickListener() {

            // Per-listener guard: set when showAd starts and cleared only in onAdClosed or
            // onAdFailed, so taps during playback are ignored.
            private boolean clicked = false;

            @Override
            public void onClick(View view) {
                if (clicked) {
                    return;
                }

                if (VideoManager.getInstance().hasReadyAd()) {
                    clicked = true;
                    videoButton.setActivated(true);
                    // The video listener logs "video_ad" events labelled gameType_network_show,
                    // _close, _error or _click, and each logging branch needs both gameScreen and
                    // the ad to be non-null.
                    VideoManager.getInstance().showAd(new NoOpVideoAdListener() {

                        @Override
                        public void onAdOpened(VideoAd ad) {
                            if (CoolDownGameFragment.this.gameScreen != null && ad != null) {
                                Analytics.logEvent("video_ad", "game_ad_cool", CoolDownGameFragment.this.gameScreen.getGameType() + "_" + ad.getNetwork() + "_show");
                            }
                        }

                        @Override
                        public void onAdClosed(VideoAd ad) {
                            // The host hears onAdDismissed whether the video closed or failed, and
                            // clicked is reset in both cases so the button works again.
                            if (CoolDownGameFragment.this.callback != null) {
                                CoolDownGameFragment.this.callback.onAdDismissed();
                            }

                            clicked = false;
                            if (CoolDownGameFragment.this.gameScreen != null && ad != null) {
                                Analytics.logEvent("video_ad", "game_ad_cool", CoolDownGameFragment.this.gameScreen.getGameType() + "_" + ad.getNetwork() + "_close");
                            }
                        }

                        @Override
                        public void onAdFailed(VideoAd ad) {
                            if (CoolDownGameFragment.this.callback != null) {
                                CoolDownGameFragment.this.callback.onAdDismissed();
                            }

                            clicked = false;
                            if (CoolDownGameFragment.this.gameScreen != null && ad != null) {
                                Analytics.logEvent("video_ad", "game_ad_cool", CoolDownGameFragment.this.gameScreen.getGameType() + "_" + ad.getNetwork() + "_error");
                            }
                        }

                        @Override
                        public void onAdClicked(VideoAd ad) {
                            if (CoolDownGameFragment.this.gameScreen != null && ad != null) {
                                Analytics.logEvent("video_ad", "game_ad_cool", CoolDownGameFragment.this.gameScreen.getGameType() + "_" + ad.getNetwork() + "_click");
                            }
                        }

                    }, false);

                    // Reported right after showAd is called, not when the video opens.
                    if (callback != null) {
                        callback.onAdStateChanged(true);
                    }
                } else {
                    videoButton.setActivated(false);

                    if (callback != null) {
                        callback.onAdStateChanged(false);
                    }
                }
            }
        });

        // Goes through the overridden dismiss, so the listener is removed and "close" is logged.
        view.findViewById(R.id.dialog_cool_down_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The ad container keeps its layout state until a result arrives; then it is shown and filled.
     * Image loads use the application context, not the fragment's.
     */
    private void loadChestAd(final View root) {
        NativeAdsManager.getInstance().requestAd("chest", new Callback<NativeAdBase>() {
            @Override
            public void onResult(NativeAdBase data) {
                chestAd = data;
                View container = root.findViewById(R.id.dialog_cool_down_ad_container);
                container.setVisibility(View.VISIBLE);
                ImageView iconImage = root.findViewById(R.id.dialog_cool_down_icon);
                TextView titleText = root.findViewById(R.id.dialog_cool_down_title);
                ImageView coverImage = root.findViewById(R.id.dialog_cool_down_cover);
                Button actionText = root.findViewById(R.id.dialog_cool_down_action);
                LinearLayout choicesContainer = root.findViewById(R.id.dialog_cool_down_ad_choices_container);


                titleText.setText(data.getTitle());
                actionText.setText(data.getCallToAction());
                UiUtils.loadImage(GameApplication.getInstance(), data.getIconUrl(), R.drawable.placeholder, iconImage);
                UiUtils.loadImage(GameApplication.getInstance(), data.getImageUrl(), R.drawable.native_ad_cover_placeholder, coverImage);

                // Old choice views are removed only when a new one is added; with none, the
                // container is GONE and takes no space.
                View adChoice = data.getAdView();
                if (adChoice != null) {
                    choicesContainer.removeAllViews();
                    choicesContainer.addView(adChoice);
                    choicesContainer.setVisibility(View.VISIBLE);
                } else {
                    choicesContainer.setVisibility(View.GONE);
                }

                // These four views and the container go to registerView before the impression is
                // reported and "show" is logged.
                ArrayList<View> views = new ArrayList<>();
                views.add(iconImage);
                views.add(titleText);
                views.add(coverImage);
                views.add(actionText);

                NativeAdsManager.getInstance().registerView(data, container, views);
                data.onImpression();

                Analytics.logAdEvent("show", "cool_down_game", data.getNetwork().name());

            }
        });
    }

    @Override
    public void onAdClicked(NativeAdBase ad) {
        Analytics.logAdEvent("click", "cool_down_game", ad.getNetwork().name());
    }

    /**
     * countdown must not be null. Only the suffix is checked, so "00:01" closes the dialog, one
     * second before zero, and reports the ad as available; "1:00:01" in the hours form does not.
     */
    public void updateCountdown(String countdown) {
        // Null until onCreateView binds it; the text is then skipped, but the end-of-countdown
        // check still runs.
        if (this.countdownText != null) {
            this.countdownText.setText(countdown);
        }

        if (countdown.endsWith("00:01") && !countdown.endsWith(":00:01")) {
            dismiss();

            if (callback != null) {
                callback.onAdStateChanged(true);
            }
        }

    }

    /**
     * Replaces any earlier callback; passing null stops all callback events.
     */
    public void setListener(CoolDownCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NativeAdsManager.getInstance().removeListener(this);
    }

    /**
     * Runs for the close button, for the countdown end and for any other dismiss call, and each
     * run logs one "close".
     */
    @Override
    public void dismiss() {
        super.dismiss();
        NativeAdsManager.getInstance().removeListener(this);
        Analytics.logAdEvent("close", "cool_down_game", chestAd != null ? chestAd.getNetwork().name(): "default");
    }
}
