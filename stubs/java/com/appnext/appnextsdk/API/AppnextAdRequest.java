package com.appnext.appnextsdk.API;

/**
 * Stand-in for the Appnext ad request.
 */
public class AppnextAdRequest {
    int count = 1;

    public AppnextAdRequest setCount(int count) {
        this.count = count;
        return this;
    }
}
