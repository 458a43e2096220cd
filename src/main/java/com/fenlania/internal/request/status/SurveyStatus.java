/*
 * Parses the server's status object once into two final fields.
 */
package com.fenlania.internal.request.status;

import org.json.JSONObject;

/**
 * The survey status the server sent for the user: whether there are surveys, and where to take them.
 */
public class SurveyStatus {
    private final boolean hasSurveys;
    private final String offerUrl;

    public SurveyStatus(JSONObject status) {
        hasSurveys = status.optBoolean("has_surveys");
        // The null fallback leaves the URL null when the key is missing; optBoolean likewise gives
        // false when has_surveys is missing.
        offerUrl = status.optString("offer_url", null);
    }

    public boolean hasSurveys() {
        return hasSurveys;
    }

    public String getOfferUrl() {
        return offerUrl;
    }
}
