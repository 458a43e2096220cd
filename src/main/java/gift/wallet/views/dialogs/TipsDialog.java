/*
 * A dialog that hands itself to CoolDownAdController, both as the BundleProvider and as the dialog
 * to set up, and then asks the controller to load an ad. The bundle carries the cool-down tips
 * string read once in the constructor.
 */
package gift.wallet.views.dialogs;

import android.content.Context;
import android.os.Bundle;

import gift.wallet.R;

public class TipsDialog extends BaseDialog implements BundleProvider {

    private String tips;

    public TipsDialog(Context context) {
        super(context, R.style.BaseDialog);
        tips = context.getString(R.string.cool_down_tips);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoolDownAdController adController = new CoolDownAdController(this);
        adController.setupView(this);
        adController.loadAd();
    }

    @Override
    public Bundle getBundle() {
        // Builds a new Bundle on each call, holding the tips text under the key "tips".
        Bundle bundle = new Bundle();
        bundle.putString("tips", tips);
        return bundle;
    }
}
