/*
 * Turns a successful survey request into a stored SurveyStatus and notifies the registered
 * SurveyListener when availability changes. onSuccess compares the status SdkManager holds with
 * one built from the response, then replaces the stored one. Failures are ignored.
 */
package com.fenlania.internal.request;

import com.fenlania.api.SurveyListener;
import com.fenlania.internal.ListenerManager;
import com.fenlania.internal.SdkManager;
import com.fenlania.internal.request.model.Request;
import com.fenlania.internal.request.status.SurveyStatus;
import com.fenlania.internal.util.Logger;

import java.io.Serializable;

import org.json.JSONObject;

public class SurveyCallback implements RequestCallback, Serializable {
    /**
     * When true, the listener is notified even without a change, and SdkManager.handleSurveyUpdate
     * runs after the new status is stored.
     */
    private final boolean forceUpdate;

    public SurveyCallback(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    @Override
    public void onSuccess(Request request, JSONObject response) {
        if(response != null) {
            SurveyListener tapResearch = ListenerManager.getInstance().getSurveyListener();

            SurveyStatus oldResponse = SdkManager.getInstance().getSurveyStatus();
            SurveyStatus newResponse = new SurveyStatus(response);
            //Notify the listener of survey availability
            if (forceUpdate || oldResponse.hasSurveys() != newResponse.hasSurveys()) {
                if (tapResearch != null) {
                    if (newResponse.hasSurveys()) {
                        tapResearch.onSurveyAvailable();
                    } else {
                        Logger.info("No avilable survyes - " + response.toString());
                        tapResearch.onSurveyNotAvailable();
                    }
                }
            }
            // Stored whether or not the listener was notified, so the next comparison starts from
            // this response.
            SdkManager.getInstance().setSurveyStatus(newResponse);
            if (forceUpdate) {
                SdkManager.getInstance().handleSurveyUpdate();
            }
        } else {
            // A null response, such as from a payload that failed to decrypt, leaves the stored
            // status unchanged.
            Logger.error("TRLogTag", "Empty response");
        }

    }

    @Override
    public void onFailure(Request request, Throwable t) {
        //We don't do anything here.
    }
}
