package gift.wallet.modules.survey2;

import android.app.Activity;

import com.fenlania.api.SurveySdk;

import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.modules.survey.SurveyProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Surveys from the survey SDK (com.fenlania): attach starts a session for the user, whose answer
 * tells whether surveys are available; resume opens them.
 */
public class TapResearchSurvey implements SurveyProvider, com.fenlania.api.SurveyListener {
    private static final TapResearchSurvey instance = new TapResearchSurvey();

    private final List<SurveyListener> listeners = new ArrayList<>();
    private boolean available;

    public static TapResearchSurvey getInstance() {
        return instance;
    }

    @Override
    public void attach(Activity activity) {
        SurveySdk.init("YOUR_TAPRESEARCH_API_TOKEN", activity.getApplication());
        SurveySdk.getInstance().setListener(this);
        SurveySdk.getInstance().setUserId(UserDataStore.getInstance().getUserId());
    }

    @Override
    public void addListener(SurveyListener surveyListener) {
        listeners.add(surveyListener);
    }

    @Override
    public void resume() {
        SurveySdk.getInstance().showSurveys();
    }

    @Override
    public void release() {
        listeners.clear();
    }

    public boolean isAvailable() {
        return available;
    }

    @Override
    public void onSurveyAvailable() {
        available = true;
        for (SurveyListener listener : new ArrayList<>(listeners)) {
            listener.onSurveyReceived(true, 0);
        }
    }

    @Override
    public void onSurveyNotAvailable() {
        available = false;
        for (SurveyListener listener : new ArrayList<>(listeners)) {
            listener.onSurveyNotAvailable();
        }
    }
}
