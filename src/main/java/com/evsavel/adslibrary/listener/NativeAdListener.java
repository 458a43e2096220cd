package com.evsavel.adslibrary.listener;

import com.cloudtech.ads.callback.CTAdEventListener;

/**
 * The CloudTech native-ad events as YeahMobiNativeAd takes them.
 */
public interface NativeAdListener extends CTAdEventListener {
}
