/*
 * Receives one feed request's outcome: either the parsed data or a FeedError, never both.
 */
package com.fenvero.videofeed.data;

/**
 * The answer to one feed request, delivered on the main thread.
 */
public interface FeedCallback<T> {
    void onSuccess(T data);

    void onFailure(FeedError error);
}
