/*
 * Builds a string in the same layout as OfferIdGenerator.buildUserTag, but it ends with a fixed
 * platform suffix instead of the SDK app identifier.
 */
package gift.wallet.modules.offerwall;

import com.brimevia.gameservice.util.NetworkUtils;

import gift.wallet.modules.preferences.UserDataStore;

public class OfferIdentity {
    public static String buildIdentity() {
        int isRooted = NetworkUtils.isDeviceRooted() ? 1 : 0;
        return UserDataStore.getInstance().getUserId()
                + "-" + NetworkUtils.getAndroidId()
                + "-" + isRooted
                + "|" + "0"
                + "|" + "" + NetworkUtils.getVpnProxyStatus()
                + "-Android"
                + "_AnCoinHeros";
    }
}
