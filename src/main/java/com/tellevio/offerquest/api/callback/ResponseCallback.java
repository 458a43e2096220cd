package com.tellevio.offerquest.api.callback;

/**
 * Callback for the result of a request to the API.
 *
 * @param <T> type of the parsed response
 */

public interface ResponseCallback<T> {
    /**
     * Called with the parsed response.
     *
     * @param response the parsed response
     */
    void onSuccess(T response, retrofit2.Call call);

    /**
     * Returns our custom error.
     *
     * @param error
     */
    void onFailure(ApiError error, retrofit2.Call call);
}
