/*
 * Holds, in final fields, one call to the survey server: route, HTTP method, form parameters, an
 * optional callback and whether it goes through the queue. getName and getRoute both return the
 * route. shouldLogSuccess, runOnMainThread and isCompleted give the same fixed answer for every
 * request.
 */
package com.fenlania.internal.request.model;

import com.fenlania.internal.request.RequestCallback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One call to the survey server. Queued requests are saved with the queue, their callback too,
 * so the callback must be Serializable.
 */
public class Request implements Serializable {
    public enum TRRequestHTTPType {
        TRRequestHTTPTypeGET,
        TRRequestHTTPTypePOST
    }

    private final String route;
    private final TRRequestHTTPType httpType;
    /**
     * Declared as HashMap, a Serializable type, so the request can be saved. The map is stored as
     * passed, so later changes made by the caller show here.
     */
    private final HashMap<String, String> parameters;
    /**
     * Null when the answer needs no handling, as for the version check.
     */
    private final RequestCallback callback;
    /**
     * True for requests added to the queue and saved with it; false for ones sent at once, as in
     * showSurveys.
     */
    private final boolean queueRequest;

    public Request(String route, TRRequestHTTPType httpType, HashMap<String, String> parameters,
                   RequestCallback callback, boolean queueRequest) {
        this.route = route;
        this.httpType = httpType;
        this.parameters = parameters;
        this.callback = callback;
        this.queueRequest = queueRequest;
    }

    public String getName() {
        return route;
    }

    public boolean shouldLogSuccess() {
        return true;
    }

    public RequestCallback getCallback() {
        return callback;
    }

    /**
     * Callbacks tell the app's listener and may open activities.
     */
    public boolean runOnMainThread() {
        return true;
    }

    public boolean isQueueRequest() {
        return queueRequest;
    }

    public String getRoute() {
        return route;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public TRRequestHTTPType getHttpType() {
        return httpType;
    }

    /**
     * Nothing here finishes a request before it is sent.
     */
    public boolean isCompleted() {
        return false;
    }

    /**
     * The rewards route answers with a reward code rather than a JSON object.
     */
    public boolean isRewardRequest() {
        // Matches the exact route string that setRewards uses.
        return "rewards".equals(route);
    }
}
