/*
 * Hosts one third-party survey chosen by the intent's "survey_type" extra and closes itself when
 * the survey cannot run. onCreate attaches the chosen provider and registers this activity as its
 * listener; onResume shows a progress dialog and resumes the provider; onDestroy releases it. The
 * opened flag links the dialog to the survey's progress: a dismissal before any survey opens ends
 * the activity, while a dismissal afterwards does not.
 */
package gift.wallet.modules.survey;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import gift.wallet.R;

public class BaseSurveyActivity extends AppCompatActivity implements SurveyListener {

    private SurveyProvider surveyProvider;

    private ProgressDialog progressDialog;
    /**
     * Set once a survey opens; read by the dialog's dismiss listener.
     */
    private boolean opened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            String type = intent.getStringExtra("survey_type");
            if ("Pollfish".equals(type)) {
                // An unknown or missing type leaves surveyProvider null, and every later provider
                // call is skipped.
                surveyProvider = PollfishSurvey.getInstance();
            } else if ("TapResearch".equals(type)){
                surveyProvider = TapResearchSurvey.getInstance();
            }
        }

        if (surveyProvider != null) {
            surveyProvider.attach(this);
            surveyProvider.addListener(this);
        }

        progressDialog = new ProgressDialog(this);
        // Cancelling the dialog, as with the back key while it shows, goes through dismiss and so
        // finishes the activity if no survey has opened; hide does not fire this listener.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(!opened) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shown on every resume, including a return from an opened survey.
        progressDialog.show();
        if (surveyProvider != null) {
            surveyProvider.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            // Dismissal here also fires the dismiss listener set in onCreate.
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (surveyProvider != null) {
            surveyProvider.release();
        }
    }

    @Override
    public void onUserNotEligible() {
        if (progressDialog != null) {
            // Only hides the dialog; the activity stays open.
            progressDialog.hide();
        }
    }

    @Override
    public void onSurveyReceived(boolean success, int error) {

    }

    @Override
    public void onSurveyNotAvailable() {
        if (progressDialog != null) {
            progressDialog.hide();
        }
        // Unlike the not-eligible case, an unavailable survey also closes the activity after the
        // toast.
        Toast.makeText(this, getString(R.string.special_activity_surveys_not_available), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onSurveyOpened() {
        // Must be set before hiding, so that a later dismissal of the dialog no longer finishes
        // the activity.
        opened = true;
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    @Override
    public void onPollfishClosed() {
        finish();
    }

    @Override
    public void onSurveyCompleted(boolean success, int error) {

    }
}
