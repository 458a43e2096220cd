package com.mopub.nativeads;

/**
 * Stand-in for the MoPub base native ad.
 */
public abstract class BaseNativeAd {
}
