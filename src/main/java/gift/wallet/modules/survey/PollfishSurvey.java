/*
 * Adapts the Pollfish SDK to the SurveyProvider interface as one shared instance. Pollfish events
 * go to every registered SurveyListener, looping over a copy of the list so that a listener can
 * register others during a callback. release drops all listeners and releases the SDK. When
 * Pollfish has no survey, the not-available report waits until TapResearchSurvey has its session's
 * answer.
 */
package gift.wallet.modules.survey;

import android.app.Activity;

import com.pollfish.Pollfish;

import gift.wallet.modules.preferences.UserDataStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Surveys from Pollfish: attach starts the SDK for the user, resume asks it for a survey.
 */
public class PollfishSurvey implements SurveyProvider, Pollfish.Listener {
    private static final PollfishSurvey instance = new PollfishSurvey();

    private final List<SurveyListener> listeners = new ArrayList<>();

    public static PollfishSurvey getInstance() {
        return instance;
    }

    @Override
    public void attach(Activity activity) {
        // The SDK starts with the stored user id and this object as its listener, so its events
        // reach the methods below.
        Pollfish.init(activity, "YOUR_POLLFISH_API_KEY", UserDataStore.getInstance().getUserId(), this);
    }

    @Override
    public void addListener(SurveyListener surveyListener) {
        listeners.add(surveyListener);
    }

    @Override
    public void resume() {
        Pollfish.show();
    }

    @Override
    public void release() {
        listeners.clear();
        Pollfish.release();
    }

    @Override
    public void onPollfishSurveyReceived() {
        for (SurveyListener listener : new ArrayList<>(listeners)) {
            // Pollfish gives no error code here, so success is reported as true with code 0.
            listener.onSurveyReceived(true, 0);
        }
    }

    @Override
    public void onPollfishOpened() {
        for (SurveyListener listener : new ArrayList<>(listeners)) {
            listener.onSurveyOpened();
        }
    }

    @Override
    public void onPollfishSurveyCompleted() {
        for (SurveyListener listener : new ArrayList<>(listeners)) {
            listener.onSurveyCompleted(true, 0);
        }
    }

    @Override
    public void onPollfishClosed() {
        for (SurveyListener listener : new ArrayList<>(listeners)) {
            listener.onPollfishClosed();
        }
    }

    /**
     * The survey screens fall back to TapResearch without a Pollfish survey, so this waits for
     * TapResearch's session to tell whether it has surveys.
     */
    @Override
    public void onPollfishSurveyNotAvailable() {
        TapResearchSurvey.getInstance().afterAnswer(new Runnable() {
            @Override
            public void run() {
                // The listeners registered when the task runs hear this, not those registered when
                // Pollfish answered; after release, no listener hears it.
                for (SurveyListener listener : new ArrayList<>(listeners)) {
                    listener.onSurveyNotAvailable();
                }
            }
        });
    }
}
