/*
 * Callback a request carries, told of success with response JSON or of failure.
 */
package com.fenlania.internal.request;

import com.fenlania.internal.request.model.Request;

import org.json.JSONObject;

public interface RequestCallback {
    void onSuccess(Request request, JSONObject response);

    void onFailure(Request request, Throwable t);
}
