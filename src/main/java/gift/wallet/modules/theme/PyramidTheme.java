/*
 * Pyramid map theme: supplies the name used to locate its index file and builds the localized
 * title, unlock tip and comma-separated cover names; getVersionCode comes unchanged from
 * BaseTheme.
 */
package gift.wallet.modules.theme;

import android.content.Context;

import gift.wallet.R;
import gift.wallet.model.StringTriple;

public class PyramidTheme extends BaseTheme {

    @Override
    public String getThemeName() {
        return "pyramid";
    }

    @Override
    public StringTriple buildResources(Context context) {
        String title = context.getResources().getString(R.string.pyramid_theme);
        String resIds = "home_cover_spin_pyramid,home_cover_slot_pyramid,home_cover_pig_pyramid";
        String tip = context.getResources().getString(R.string.pyramid_unlock_dialog_tip);
        return new StringTriple(title, resIds, tip);
    }
}
