/*
 * Base for theme bindings: each subclass applies the named resource to a view according to the
 * value type.
 */
package gift.wallet.modules.theme.binding;

import android.view.View;

public abstract class ViewBinding {
    public String valueType;
    public String resourceName;

    public abstract void applyTo(View view);
}
