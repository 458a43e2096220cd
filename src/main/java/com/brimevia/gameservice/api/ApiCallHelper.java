/*
 * Runs a Retrofit call asynchronously and hands its outcome to an ApiCallback, turning every
 * failure into a GameServiceException with a numeric code: -2 for a socket timeout, -3 for any
 * other transport failure, -6 for an HTTP 200 with no body, and otherwise the HTTP status itself.
 * Subclasses pass their calls through enqueue.
 */
package com.brimevia.gameservice.api;

import com.brimevia.gameservice.net.GameServiceException;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ApiCallHelper {

    /**
     * With a null callback the request still runs, but its result is dropped; a transport
     * failure's stack trace is still printed.
     */
    protected void enqueue(Call call, final ApiCallback callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
                if (null == callback) {
                    return;
                }
                // -2: timeout, -3: other network failure
                if (t instanceof SocketTimeoutException) {
                    callback.onError(new GameServiceException(-2));
                } else {
                    callback.onError(new GameServiceException(-3));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (null == callback) {
                    return;
                }

                // Only status 200 counts as success; a 201 or 204 reaches onError with that status
                // as its code.
                if (HttpURLConnection.HTTP_OK == response.code()) {
                    if (response.body() != null) {
                        callback.onSuccess(response.body());
                    } else {
                        // body is empty
                        callback.onError(new GameServiceException(-6));
                    }
                } else {
                    // http statusCode is not 200
                    callback.onError(new GameServiceException(response.code()));
                }
            }
        });
    }
}
