/*
 * Shared dialog base that only passes the context and theme resource through to Dialog; subclasses
 * supply their content.
 */
package gift.wallet.views.dialogs;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs: a plain Dialog in the theme it is given.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
