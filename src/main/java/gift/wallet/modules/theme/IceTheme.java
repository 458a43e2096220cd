/*
 * Ice map theme: names the theme's index folder, builds its localized title, unlock tip and
 * comma-separated home cover names, and gives its version code a default.
 */
package gift.wallet.modules.theme;

import android.content.Context;

import com.brimevia.gameservice.util.StringUtils;

import gift.wallet.R;
import gift.wallet.model.StringTriple;

public class IceTheme extends BaseTheme {

    @Override
    public String getThemeName() {
        return "ice";
    }

    @Override
    public StringTriple buildResources(Context context) {
        String title = context.getResources().getString(R.string.ice_theme);
        String resIds = "home_cover_spin_default1,home_cover_slot_default1,home_cover_pig_default1";
        String tip = context.getResources().getString(R.string.ice_unlock_dialog_tip);
        return new StringTriple(title, resIds, tip);
    }

    @Override
    public String getVersionCode() {
        String version = super.getVersionCode();
        // A blank version from the index becomes "1"; any other value is returned as read.
        version = StringUtils.isBlank(version) ? "1" : super.getVersionCode();
        return version;
    }
}
