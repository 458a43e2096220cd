/*
 * Sets a TextView's text color from the themed color named by resourceName; other value types, and
 * views that are not TextViews, are left unchanged.
 */
package gift.wallet.modules.theme.binding;

import android.view.View;
import android.widget.TextView;

import gift.wallet.modules.config.ThemeManager;

public class TextBinding extends ViewBinding {

    @Override
    public void applyTo(View view) {

        if (view instanceof TextView) {
            TextView textView = (TextView) view;

            if ("color".equals(valueType)) {
                textView.setTextColor(ThemeManager.getInstance().getColor(resourceName));
            }
        }

    }
}
