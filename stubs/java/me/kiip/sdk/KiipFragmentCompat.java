// Stand-in for the Kiip fragment that shows reward notices: a notice is a short toast.
package me.kiip.sdk;

import android.support.v4.app.Fragment;
import android.widget.Toast;

public class KiipFragmentCompat extends Fragment implements b_2 {
    @Override
    public void a(f_2 poptart) {
        Toast.makeText(getActivity(), "Kiip reward", Toast.LENGTH_SHORT).show();
    }
}
