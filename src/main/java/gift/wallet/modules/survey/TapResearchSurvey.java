/*
 * Keeps one shared instance whose flags track the session. answered and available record the SDK's
 * verdict, showing marks a showSurveys request still waiting for its answer, and opened marks
 * surveys on screen. The SDK callbacks update the flags before telling the listeners, and
 * afterAnswer lets PollfishSurvey wait for the verdict.
 */
package gift.wallet.modules.survey;

import android.app.Activity;

import com.fenlania.api.SurveySdk;

import gift.wallet.modules.preferences.UserDataStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Surveys from the survey SDK (com.fenlania): attach starts a session for the user, whose answer
 * tells whether surveys are available; resume opens them, and the next resume, on the way back
 * from them, reports them closed.
 */
public class TapResearchSurvey implements SurveyProvider, com.fenlania.api.SurveyListener {
    private static final TapResearchSurvey instance = new TapResearchSurvey();

    private final List<SurveyListener> listeners = new ArrayList<>();
    private boolean available;
    /**
     * Stays true until attach starts a session, so afterAnswer runs tasks at once when no session
     * was ever started.
     */
    private boolean answered = true;
    /**
     * Holds only one waiting task: a second afterAnswer before the answer replaces the first.
     */
    private Runnable afterAnswer;
    private boolean showing;
    private boolean opened;

    public static TapResearchSurvey getInstance() {
        return instance;
    }

    @Override
    public void attach(Activity activity) {
        // Resets the flags for a new session; available keeps its last value until the new answer
        // comes.
        answered = false;
        showing = false;
        opened = false;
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
        // The resume after the surveys were opened reports them closed instead of showing them
        // again; the resume after that shows them.
        if (opened) {
            opened = false;
            for (SurveyListener listener : new ArrayList<>(listeners)) {
                listener.onPollfishClosed();
            }
            return;
        }
        // Marks the next availability answer as the reply to this request, so that answer is
        // reported as an opening.
        showing = true;
        SurveySdk.getInstance().showSurveys();
    }

    @Override
    public void release() {
        // Only the listeners are dropped; the SDK is left running.
        listeners.clear();
    }

    public boolean isAvailable() {
        return available;
    }

    /**
     * Runs the task once the session that attach started has told whether surveys are available:
     * at once when it has, or when no session waits for its answer.
     */
    public void afterAnswer(Runnable task) {
        if (answered) {
            task.run();
        } else {
            afterAnswer = task;
        }
    }

    private void answer(boolean surveys) {
        available = surveys;
        answered = true;
        if (afterAnswer != null) {
            // The task is cleared before it runs, so an afterAnswer call inside it, or a later
            // answer, does not run it twice.
            Runnable task = afterAnswer;
            afterAnswer = null;
            task.run();
        }
    }

    /**
     * After showSurveys the SDK opens the surveys with the answer that names them.
     */
    @Override
    public void onSurveyAvailable() {
        answer(true);
        for (SurveyListener listener : new ArrayList<>(listeners)) {
            listener.onSurveyReceived(true, 0);
        }
        // Only an answer to showSurveys counts as opening; an answer to the session started by
        // attach just reports availability.
        if (showing) {
            showing = false;
            opened = true;
            for (SurveyListener listener : new ArrayList<>(listeners)) {
                listener.onSurveyOpened();
            }
        }
    }

    @Override
    public void onSurveyNotAvailable() {
        answer(false);
        // A pending show ends with no surveys, so opened stays false and the next resume tries
        // again.
        showing = false;
        for (SurveyListener listener : new ArrayList<>(listeners)) {
            listener.onSurveyNotAvailable();
        }
    }
}
