/*
 * Offers Pollfish first and falls back to TapResearch when Pollfish reports no survey. Both
 * providers are attached in onCreate. The activity itself listens to Pollfish, while TapResearch
 * gets an anonymous listener that reacts only to the close callback. onResume shows a progress
 * dialog and resumes only Pollfish; TapResearch is resumed only from onSurveyNotAvailable.
 * onDestroy releases both providers.
 */
package gift.wallet.modules.survey;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import gift.wallet.R;

public class MySurveyActivity extends AppCompatActivity implements SurveyListener {

    private ProgressDialog progressDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.survey_activity);
        // TapResearch is attached up front even though it is only shown on fallback, so it is
        // ready when onSurveyNotAvailable resumes it.
        TapResearchSurvey.getInstance().attach(this);

        PollfishSurvey.getInstance().attach(this);
        PollfishSurvey.getInstance().addListener(this);

        // Only the close callback is handled; every other TapResearch event is ignored here.
        TapResearchSurvey.getInstance().addListener(new SurveyListener() {
            @Override
            public void onUserNotEligible() {

            }

            @Override
            public void onSurveyReceived(boolean b, int i) {

            }

            @Override
            public void onSurveyNotAvailable() {

            }

            @Override
            public void onSurveyOpened() {

            }

            @Override
            public void onSurveyCompleted(boolean b, int i) {

            }

            @Override
            public void onPollfishClosed() {
                finish();
            }
        });

        // No dismiss listener is set, so cancelling the dialog with the back key closes only the
        // dialog, not the activity.
        progressDialog = new ProgressDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        progressDialog.show();
        // Only Pollfish is resumed; TapResearch waits until Pollfish has none.
        PollfishSurvey.getInstance().resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Both providers are released even when TapResearch was never shown.
        PollfishSurvey.getInstance().release();

        TapResearchSurvey.getInstance().release();
    }

    @Override
    public void onUserNotEligible() {

        if (progressDialog != null) {
            Log.d("MySurveyActivity", "onUserNotEligible");
            progressDialog.hide();
        }
    }

    @Override
    public void onSurveyReceived(boolean b, int i) {

        Log.e("MySurveyActivity", "onSurveyReceived");
    }

    @Override
    public void onSurveyNotAvailable() {

        // The dialog is hidden before the fallback so it does not cover the TapResearch survey.
        if (progressDialog != null) {
            Log.d("MySurveyActivity", "onSurveyNotAvailable");
            progressDialog.hide();
        }

        // Fallback step: when TapResearch has a survey it is resumed, otherwise a toast appears
        // and the activity stays open.
        if (TapResearchSurvey.getInstance().isAvailable()) {
            TapResearchSurvey.getInstance().resume();
        } else {
            Toast.makeText(this, getString(R.string.special_activity_surveys_not_available), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSurveyOpened() {

        if (progressDialog != null) {
            Log.d("MySurveyActivity", "onSurveyOpened");
            progressDialog.hide();
        }
    }

    /**
     * Fired by Pollfish through this activity and by TapResearch through the anonymous listener;
     * either way the activity closes.
     */
    @Override
    public void onPollfishClosed() {
        Log.e("MySurveyActivity", "onSurveyClose");
        finish();
    }

    @Override
    public void onSurveyCompleted(boolean b, int i) {
        Log.d("MySurveyActivity", "onSurveyCompleted");
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
