package com.fenlania.api;

import android.app.Application;

import com.fenlania.internal.SurveySdkImpl;

import java.util.List;

/**
 * This gives access to the SDK.
 */
public abstract class SurveySdk {
    private static SurveySdk instance;

    /**
     * Each call builds a new instance through SurveySdkImpl and replaces the one held before.
     */
    public static void init(String apiKey, Application app) {
        instance = SurveySdkImpl.getInstance().createInstance(apiKey, app);
    }

    /**
     * Returns null until init has been called.
     */
    public static SurveySdk getInstance() {
        return instance;
    }

    public abstract void setRewards(List rewards);

    public abstract void setListener(SurveyListener listener);

    public abstract void setUserId(String userId);

    public abstract void showSurveys();

    public abstract boolean isInitialized();

    /**
     * @param apiKey The API key to use
     * @param app    The application
     */
    protected abstract SurveySdk createInstance(final String apiKey, final Application app);
}
