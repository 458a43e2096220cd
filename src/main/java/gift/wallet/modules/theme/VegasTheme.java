/*
 * Vegas map theme: supplies its name for the index lookup and builds its title, unlock tip and
 * cover names; unlike IceTheme it keeps BaseTheme's version code without a default.
 */
package gift.wallet.modules.theme;

import android.content.Context;

import gift.wallet.R;
import gift.wallet.model.StringTriple;

public class VegasTheme extends BaseTheme {

    @Override
    public String getThemeName() {
        return "vegas";
    }

    @Override
    public StringTriple buildResources(Context context) {
        String title = context.getResources().getString(R.string.las_vegas_theme);
        String resIds = "home_cover_spin_vegas,home_cover_slot_vegas,home_cover_pig_vegas";
        String tip = context.getResources().getString(R.string.vegas_unlock_dialog_tip);
        return new StringTriple(title, resIds, tip);
    }
}
