/*
 * Builds identifier strings for the offer-wall SDKs from the stored user ID, the app identifier
 * and facts about the device. The user-tag builders join the user ID, the Android ID, a rooted
 * flag (1 or 0), a fixed 0 and the VPN/proxy status.
 */
package gift.wallet.modules.offerwall;

import com.brimevia.gameservice.core.config.SdkConfig;
import com.brimevia.gameservice.util.NetworkUtils;

import gift.wallet.modules.preferences.UserDataStore;

public class OfferIdGenerator {
    public static String buildRequestId() {
        String userId = UserDataStore.getInstance().getUserId();
        // For example, user "42" gives a string like "42-a7k3m-9x2bq-" followed by the app
        // identifier.
        return userId + "-" + randomString(false, 5) + "-" + randomString(false, 5) + "-"
                + SdkConfig.getInstance().getAppIdentifier();
    }

    public static String randomString(boolean justNumbers, int iLength) {
        String x = "1234567890";
        if (justNumbers == false) {
            // The letters l and o are left out, so the pool has 34 characters, or 10 when only
            // digits are used.
            x += "abcdefghijkmnpqrstuvwxyz";
        }
        int iMaxZahl = x.length();
        String pw = "";

        // retry until the result contains at least two digits
        boolean isDirty = true;
        while(isDirty) {
            pw = "";
            int digitCount = 0;

            for(int i = 0; i < iLength; i++) {
                int z = (int) Math.floor(Math.random() * iMaxZahl);
                char ch = x.charAt(z);
                if ('0' <= ch && ch <= '9') {
                    digitCount ++;
                }

                pw += x.charAt(z);
            }

            // iLength must be at least 2, because with fewer characters digitCount can never reach
            // 2 and the loop repeats forever.
            isDirty = (digitCount < 2);
        }
        return pw;
    }

    public static String buildUserTag() {
        int isRooted = NetworkUtils.isDeviceRooted() ? 1 : 0;
        return UserDataStore.getInstance().getUserId()
                + "-" + NetworkUtils.getAndroidId()
                + "-" + isRooted
                + "|" + "0"
                + "|" + "" + NetworkUtils.getVpnProxyStatus()
                + "-" + SdkConfig.getInstance().getAppIdentifier();
    }

    public static String buildAltUserTag() {
        int isRooted = NetworkUtils.isDeviceRooted() ? 1 : 0;
        return UserDataStore.getInstance().getUserId()
                + "-" + NetworkUtils.getAndroidId()
                + "-" + isRooted
                + "0"
                + "" + NetworkUtils.getVpnProxyStatus()
                + "-" + SdkConfig.getInstance().getAppIdentifier();
    }

}
