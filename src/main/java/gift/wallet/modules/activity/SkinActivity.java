/*
 * Base activity that installs a SkinViewFactory on its layout inflater, registers with
 * ThemeManager from onResume, and on each theme change asks the factory to reapply skins unless
 * skinning is turned off; onDestroy unregisters and releases the factory.
 */
package gift.wallet.modules.activity;

import android.os.Bundle;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v7.app.AppCompatActivity;

import gift.wallet.modules.config.SkinViewFactory;
import gift.wallet.modules.config.ThemeManager;
import gift.wallet.modules.listener.ThemeListener;

public class SkinActivity extends AppCompatActivity implements ThemeListener {

    private boolean skinEnabled = true;
    private SkinViewFactory skinFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        skinFactory = new SkinViewFactory();
        // Set before super.onCreate, because AppCompat installs its own inflater factory there and
        // an inflater accepts only one factory.
        LayoutInflaterCompat.setFactory(getLayoutInflater(), skinFactory);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThemeManager.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThemeManager.getInstance().removeListener(this);
        skinFactory.release();
    }

    @Override
    public void onThemeChanged() {
        if (skinEnabled) {
            skinFactory.apply();
        }
    }
}
