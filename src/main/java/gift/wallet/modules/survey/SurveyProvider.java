/*
 * Survey SDK wrapper: attach, add listener, resume to show, release when done.
 */
package gift.wallet.modules.survey;

import android.app.Activity;

public interface SurveyProvider {

    void attach(Activity activity);

    void addListener(SurveyListener surveyListener);

    void resume();

    void release();
}
