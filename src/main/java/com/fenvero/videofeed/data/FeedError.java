/*
 * Carries a failed feed request's status code and message to FeedCallback.onFailure.
 */
package com.fenvero.videofeed.data;

/**
 * Why a feed request failed: the HTTP status, or -1 when no answer came.
 */
public class FeedError {
    public final int code;
    /**
     * Can be null when the failure's Throwable had no message.
     */
    public final String message;

    public FeedError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
