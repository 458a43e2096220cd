// Stand-in for the Fyber request listener: the offer wall intent, or an error.
package com.fyber.h;

import android.content.Intent;

public interface c_2 {
    void a(Intent offerWallIntent);

    void a(d_2 error);
}
