package com.mopub.nativeads;

/**
 * Stand-in for the MoPub native error codes.
 */
public enum NativeErrorCode {
    /**
     * Only UNSPECIFIED here, whereas MoPub defines many codes.
     */
    UNSPECIFIED
}
