/*
 * Callback interfaces: StartupManager implements StartupListener and drives an AdView through
 * showing the loading ad, the game or an error.
 */
package gift.wallet.callbacks;

import com.evsavel.adslibrary.nativead.NativeAdBase;

public interface Listeners {
    interface StartupListener {
        void start();

        void trackInstall();
    }

    interface AdView {
        void showAd(NativeAdBase nativeAd);

        void showGame();

        void hideLoading();

        void showError();
    }
}
