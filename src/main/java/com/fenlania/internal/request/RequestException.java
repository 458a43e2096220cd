/*
 * Checked exception whose message names the route, HTTP status and raw body of a failed
 * RequestResponse.
 */
package com.fenlania.internal.request;

/**
 * A request the server did not answer with success.
 */
public class RequestException extends Exception {
    RequestException(RequestResponse response) {
        super(response.getRequest().getName() + " failed with status " + response.getStatusCode() + ": "
                + response.getRawResponse());
    }
}
