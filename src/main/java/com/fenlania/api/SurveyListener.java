/*
 * Callback type the app implements to learn survey availability.
 */
package com.fenlania.api;

/**
 * Hears, on the main thread, whether the current user has surveys to take.
 */
public interface SurveyListener {
    void onSurveyAvailable();

    void onSurveyNotAvailable();
}
