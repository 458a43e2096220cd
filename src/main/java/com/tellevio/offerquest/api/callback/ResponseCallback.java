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
    void onSuccess(T response, g.b_2 call);

    /**
     * Returns our custom error.
     *
     * @param error
     */
    void onFailure(ApiError error, g.b_2 call);
}
