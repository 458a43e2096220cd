/*
 * Singleton holding session state shared by the SDK's request code: the API key and context from
 * init, the user id, the newest SurveyStatus and a one-shot flag for showing surveys.
 * handleSurveyUpdate acts only after requestShow has set that flag, and it uses whatever status
 * was stored last. A caller must therefore store the new status with setSurveyStatus before
 * calling it.
 */
package com.fenlania.internal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenlania.internal.request.status.SurveyStatus;
import com.fenlania.internal.util.Logger;

import org.json.JSONObject;

/**
 * Holds the state of the running SDK: the app's key, its context, the user and the last survey
 * status the server sent.
 */
public class SdkManager {
    private static final SdkManager instance = new SdkManager();
    private volatile String appId;
    private volatile String userId;
    private volatile Context context;
    private volatile SurveyStatus surveyStatus;
    /**
     * Set by requestShow and cleared when handleSurveyUpdate acts, so one request opens surveys at
     * most once.
     */
    private volatile boolean showRequested;

    public static SdkManager getInstance() {
        return instance;
    }

    /**
     * Starts a new session: the status from before is forgotten.
     */
    public void init(String appId, Context context) {
        this.appId = appId;
        this.context = context;
        surveyStatus = null;
        // Clearing the flag drops any show requested in an earlier session.
        showRequested = false;
    }

    public String getAppId() {
        return appId;
    }

    public Context getContext() {
        return context;
    }

    String getUserId() {
        return userId;
    }

    void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Until the server answers, the status is one without surveys.
     */
    public SurveyStatus getSurveyStatus() {
        // A JSONObject with no keys gives hasSurveys false and a null offer URL, so callers never
        // get null.
        return surveyStatus != null ? surveyStatus : new SurveyStatus(new JSONObject());
    }

    public void setSurveyStatus(SurveyStatus surveyStatus) {
        this.surveyStatus = surveyStatus;
    }

    void requestShow() {
        showRequested = true;
    }

    /**
     * Opens the surveys the fresh status names, when showSurveys asked for them.
     */
    public void handleSurveyUpdate() {
        if (!showRequested) {
            return;
        }
        // Cleared before acting, so a later update without a new request does nothing, even if
        // starting the activity throws.
        showRequested = false;
        SurveyStatus status = getSurveyStatus();
        if (status.hasSurveys()) {
            // The context set in init may be the Application, and starting an activity from
            // outside an activity needs FLAG_ACTIVITY_NEW_TASK. The URL opens in whatever app
            // handles ACTION_VIEW for it.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(status.getOfferUrl()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            Logger.warn("No surveys to show");
        }
    }
}
