/*
 * Asks Kiip for a moment tied to a string and passes any moment it returns to the listener
 * supplied at construction. The remote config's Kiip switch is checked only then, inside
 * showMoment.
 */
package gift.wallet.modules.kiip;

import com.brimevia.gameservice.service.user.pojo.RemoteConfig;
import org.tinylog.Logger;

import gift.wallet.modules.preferences.UserDataStore;

import me.kiip.sdk.Kiip;
import me.kiip.sdk.b_2;
import me.kiip.sdk.f_2;

public class KiipAds {

    private b_2 listener;

    public KiipAds(b_2 listener) {
        this.listener = listener;
    }

    public void showMoment(f_2 moment) {
        try {
            RemoteConfig remoteConfig = UserDataStore.getInstance().getRemoteConfig();
            // Each step of the config chain is null-checked, so a missing config or section skips
            // the listener instead of throwing.
            if (remoteConfig != null && remoteConfig.switchConfig != null
                    && remoteConfig.switchConfig.kiipConfig != null && remoteConfig.switchConfig.kiipConfig.isShowKiip) {
                listener.a(moment);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void saveMoment(String locked) {
        try {
            // showMoment runs inside the callback, so a moment that arrives while the switch is
            // off is dropped.
            Kiip.getInstance().a(locked, new Kiip.a_3() {
                @Override
                public void a(Kiip kiip, f_2 moment) {
                    // show moment
                    showMoment(moment);
                }

                @Override
                public void a(Kiip kiip, Exception exception) {
                    Logger.tag("KiipAds").debug("saveMoment onFailed");
                }
            });
        } catch (Exception ex) {
            Logger.tag("KiipAds").debug("onFailed :" + ex.getMessage());
            ex.printStackTrace();
        }


    }


}
