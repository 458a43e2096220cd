/*
 * Keeps one interstitial adapter for each enabled, known entry of the config's video list, loads
 * each at once, and shows the first loaded one on request. init must run before showAd can find
 * anything. Calling setActivity first makes the activity, rather than the application, the
 * adapters' context. The manager is the InterstitialListener of every adapter it builds, so their
 * open, click and close events come back here and go, wrapped as the matching VideoAd, to
 * whichever listener the latest showAd call installed.
 */
package gift.wallet.modules.video;

import android.app.Activity;
import android.content.Context;

import com.brimevia.gameservice.service.user.pojo.RCAd;
import com.brimevia.gameservice.service.user.pojo.VideoConfigs;
import com.evsavel.adslibrary.interstitial.AdMobInterstitial;
import com.evsavel.adslibrary.interstitial.BaseInterstitialAd;
import com.evsavel.adslibrary.interstitial.FacebookInterstitial;
import com.evsavel.adslibrary.placement.Placement;

import gift.wallet.GameApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The video ads: one ad from each network that the remote config's video list enables, in list
 * order, loaded ahead and shown one at a time to a listener.
 */
public class VideoManager implements BaseInterstitialAd.InterstitialListener {
    /**
     * Created eagerly when the class loads. The private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static final VideoManager instance = new VideoManager();

    /**
     * Kept in config list order, and readyAd and find both search from the front, so an earlier
     * entry wins when two are loaded.
     */
    private final List<VideoAd> ads = new ArrayList<>();
    private Activity activity;
    /**
     * Never null: a no-op until the first showAd, so adapter callbacks that arrive earlier still
     * have a receiver.
     */
    private NoOpVideoAdListener listener = new NoOpVideoAdListener();

    private VideoManager() {
    }

    public static VideoManager getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Replaces the networks with those the config enables and starts loading their ads. */
    public void init(VideoConfigs configs) {
        // Cleared first, so a disabled or missing config leaves no ads at all rather than the
        // previous set.
        ads.clear();
        if (configs == null || !configs.enable || configs.videoAdList == null) {
            return;
        }
        // Prefers the activity given to setActivity and falls back to the application when none
        // was set.
        Context context = activity != null ? activity : GameApplication.getInstance();
        for (RCAd item : configs.videoAdList) {
            // Names other than the two handled give null and are skipped, as are known names whose
            // entry has enable false.
            BaseInterstitialAd adapter = "ADMOB".equals(item.name) ? new AdMobInterstitial()
                    : "FACEBOOK".equals(item.name) ? new FacebookInterstitial() : null;
            if (adapter != null && item.enable) {
                Placement placement = new Placement();
                placement.network = item.name;
                placement.placementId = item.placementId;
                placement.order = item.order;
                // Every placement built here is marked active; network, id, order and needReload
                // are copied from the entry.
                placement.active = true;
                placement.needReload = item.needReload;
                // init comes before load, with this manager as listener, so the adapter's events
                // reach the callbacks below.
                adapter.init(context, placement, this);
                adapter.load();
                ads.add(new VideoAd(adapter));
            }
        }
    }

    public boolean hasReadyAd() {
        return readyAd() != null;
    }

    /**
     * Shows the first ready ad; the listener hears it open, be clicked and close, or fail when
     * none is ready. fromChest is set for the golden chest's video only; every network shows it
     * alike.
     */
    public void showAd(NoOpVideoAdListener listener, boolean fromChest) {
        // Replaced on every call, so events from an earlier show that arrive late go to the newest
        // listener.
        this.listener = listener != null ? listener : new NoOpVideoAdListener();
        VideoAd ad = readyAd();
        if (ad == null) {
            // No loaded ad means an immediate failure with a null ad. Nothing is reloaded here, so
            // the caller only hears onAdFailed.
            this.listener.onAdFailed(null);
        } else {
            ad.adapter.show();
        }
    }

    /**
     * First ad in list order whose adapter reports loaded. With ads [A not loaded, B loaded], it
     * returns B.
     */
    private VideoAd readyAd() {
        for (VideoAd ad : ads) {
            if (ad.adapter.isLoaded()) {
                return ad;
            }
        }
        return null;
    }

    /**
     * Matches by identity. An adapter not in the list, for example one from before the last init,
     * gives null, and the listener then receives null.
     */
    private VideoAd find(BaseInterstitialAd adapter) {
        for (VideoAd ad : ads) {
            if (ad.adapter == adapter) {
                return ad;
            }
        }
        return null;
    }

    @Override
    public void onAdOpened(BaseInterstitialAd ad) {
        listener.onAdOpened(find(ad));
    }

    @Override
    public void onAdClosed(BaseInterstitialAd ad) {
        listener.onAdClosed(find(ad));
    }

    @Override
    public void onAdClicked(BaseInterstitialAd ad) {
        listener.onAdClicked(find(ad));
    }

    /** A network tells of a click only by the user leaving the app. */
    @Override
    public void onAdLeftApplication(BaseInterstitialAd ad) {
        onAdClicked(ad);
    }

    /**
     * Load results need no action: readiness is asked of each adapter when showAd runs.
     */
    @Override
    public void onAdLoaded(BaseInterstitialAd ad) {
    }

    @Override
    public void onAdFailedToLoad(BaseInterstitialAd ad) {
    }
}
