package com.cloudtech.ads.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cloudtech.ads.callback.CTAdEventListener;

/**
 * Stand-in for the CloudTech SDK entry point: getAdvanceNative loads a native ad made from the
 * slot id.
 */
public class CTService {

    public static void init(Context context, String slotId) {
        Log.d("CloudTech", "init " + slotId);
    }

    public static void getAdvanceNative(String slotId, Context context, CTImageRatioType ratio,
                                        CTAdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onAdviewGotAdSucceed(new CTAdvanceNative(slotId, listener)));
    }
}
