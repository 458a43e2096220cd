/*
 * Applies a themed background. For "color" it looks the color up through ThemeManager and calls
 * setCardBackgroundColor on a CardView, so the card keeps its rounded background drawable. For
 * "drawable" it sets the loaded drawable, and any other type changes nothing.
 */
package gift.wallet.modules.theme.binding;

import android.support.v7.widget.CardView;
import android.view.View;

import gift.wallet.modules.config.ThemeManager;

public class BackgroundBinding extends ViewBinding {

    @Override
    public void applyTo(View view) {
        if ("color".equals(valueType)) {
            int color = ThemeManager.getInstance().getColor(resourceName);
            if (view instanceof CardView) {
                ((CardView) view).setCardBackgroundColor(color);
            } else {
                view.setBackgroundColor(color);
            }
        } else if ("drawable".equals(valueType)) {
            view.setBackground(ThemeManager.getInstance().loadDrawable(resourceName));
        }
    }

}
