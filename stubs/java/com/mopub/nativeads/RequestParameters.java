package com.mopub.nativeads;

/**
 * Stand-in for the MoPub request parameters.
 */
public class RequestParameters {

    public static class Builder {
        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
