// Stand-in for the Kiip fragment that shows reward notices; the stand-in has none to show.
package me.kiip.sdk;

import android.support.v4.app.Fragment;

public class KiipFragmentCompat extends Fragment implements b_2 {
    @Override
    public void a(f_2 poptart) {
    }
}
