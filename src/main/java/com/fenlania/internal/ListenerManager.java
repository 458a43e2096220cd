/*
 * Process-wide holder for the single SurveyListener. Its setter is package-private, so code
 * outside this package sets it through SurveySdkImpl.setListener.
 */
package com.fenlania.internal;

import com.fenlania.api.SurveyListener;

/**
 * Holds the listener the app set, for the callbacks that answer the server.
 */
public class ListenerManager {
    private static final ListenerManager instance = new ListenerManager();
    /**
     * Volatile, so a listener set on one thread is seen by reads on any other.
     */
    private volatile SurveyListener surveyListener;

    public static ListenerManager getInstance() {
        return instance;
    }

    public SurveyListener getSurveyListener() {
        return surveyListener;
    }

    void setSurveyListener(SurveyListener surveyListener) {
        this.surveyListener = surveyListener;
    }
}
