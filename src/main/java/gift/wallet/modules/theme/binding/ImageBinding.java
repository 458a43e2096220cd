/*
 * Sets an ImageView's image from a themed drawable; any other value type or view type is left
 * unchanged.
 */
package gift.wallet.modules.theme.binding;

import android.view.View;
import android.widget.ImageView;

import gift.wallet.modules.config.ThemeManager;

public class ImageBinding extends ViewBinding {

    @Override
    public void applyTo(View view) {
        if ("drawable".equals(valueType) && view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(ThemeManager.getInstance().loadDrawable(resourceName));
        }
    }

}
