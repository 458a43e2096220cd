/*
 * Supplies a Bundle on demand; CoolDownAdController reads its "tips" string.
 */
package gift.wallet.views.dialogs;

import android.os.Bundle;

interface BundleProvider {
    Bundle getBundle();
}
