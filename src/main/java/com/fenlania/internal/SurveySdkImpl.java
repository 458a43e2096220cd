/*
 * Turns each public SurveySdk call into a Request built from shared parameters and hands it to the
 * RequestQueue. The version check, rewards and user registration go through the queue, while
 * showSurveys sends at once after setting the show flag in SdkManager. Every request carries
 * api_token from SdkManager, plus user_identifier once setUserId has run. createInstance must
 * therefore come first, and setUserId before calls that should name the user.
 */
package com.fenlania.internal;

import android.app.Application;

import com.fenlania.api.SurveyListener;
import com.fenlania.api.SurveySdk;
import com.fenlania.internal.request.RequestQueue;
import com.fenlania.internal.request.SurveyCallback;
import com.fenlania.internal.request.model.Request;
import com.fenlania.internal.request.model.Request.TRRequestHTTPType;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * The SDK behind SurveySdk: each call becomes a request to the survey server.
 */
public class SurveySdkImpl extends SurveySdk {
    private static final SurveySdkImpl instance = new SurveySdkImpl();
    /**
     * Sent as sdk_version with the version request that createInstance queues.
     */
    public static final String SDK_VERSION = "1.3.2";

    public static SurveySdkImpl getInstance() {
        return instance;
    }

    /**
     * Starts a session: the queue is resumed and first checks this SDK's version with the server.
     */
    @Override
    public SurveySdk createInstance(String apiKey, Application app) {
        SdkManager.getInstance().init(apiKey, app);
        RequestQueue queue = RequestQueue.getInstance();
        queue.reset();
        HashMap<String, String> parameters = parameters();
        parameters.put("sdk_version", SDK_VERSION);
        // The version check has no callback; the true flag marks it as a queued request.
        queue.addRequest(new Request("versions", TRRequestHTTPType.TRRequestHTTPTypeGET, parameters, null, true));
        queue.startScheduler();
        return new SurveySdkImpl();
    }

    /**
     * The server answers with the rewards it now holds for the user.
     */
    @Override
    public void setRewards(List rewards) {
        HashMap<String, String> parameters = parameters();
        // new JSONArray(list) turns the list into JSON array text, such as ["a","b"] for two
        // strings, which is sent as one form value.
        parameters.put("rewards", new JSONArray(rewards).toString());
        RequestQueue.getInstance().addRequest(new Request("rewards", TRRequestHTTPType.TRRequestHTTPTypePOST,
                parameters, null, true));
    }

    @Override
    public void setListener(SurveyListener listener) {
        ListenerManager.getInstance().setSurveyListener(listener);
    }

    /**
     * Registers the user; the answer tells the listener whether the user has surveys.
     */
    @Override
    public void setUserId(String userId) {
        SdkManager.getInstance().setUserId(userId);
        // parameters() runs now, after the id is stored, so this request carries the new
        // user_identifier.
        RequestQueue.getInstance().addRequest(playerRequest(true));
    }

    /**
     * Asks at once, past the queue, for a fresh status, and opens its surveys when it comes.
     */
    @Override
    public void showSurveys() {
        // The flag is set before sending, so the update that the answer triggers finds it set.
        SdkManager.getInstance().requestShow();
        RequestQueue.getInstance().sendRequest(playerRequest(false));
    }

    @Override
    public boolean isInitialized() {
        // Both values are set only in SdkManager.init, so this is true once createInstance has run
        // with a non-null key and application.
        return SdkManager.getInstance().getAppId() != null && SdkManager.getInstance().getContext() != null;
    }

    private static Request playerRequest(boolean queueRequest) {
        return new Request("device_players", TRRequestHTTPType.TRRequestHTTPTypePOST, parameters(),
                new SurveyCallback(true), queueRequest);
    }

    private static HashMap<String, String> parameters() {
        HashMap<String, String> parameters = new HashMap<>();
        // Values are read when the request is built, so it keeps the key and user current at that
        // moment, even if they change before it is sent.
        parameters.put("api_token", SdkManager.getInstance().getAppId());
        // Until setUserId runs, the key is left out rather than given a null value.
        if (SdkManager.getInstance().getUserId() != null) {
            parameters.put("user_identifier", SdkManager.getInstance().getUserId());
        }
        return parameters;
    }
}
