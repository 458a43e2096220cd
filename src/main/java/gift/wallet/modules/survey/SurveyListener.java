/*
 * Six callbacks that the survey providers send to the screens; TapResearchSurvey also sends
 * onPollfishClosed when its surveys close.
 */
package gift.wallet.modules.survey;

/**
 * What a survey provider tells the survey screens.
 */
public interface SurveyListener {
    void onUserNotEligible();

    void onSurveyReceived(boolean success, int error);

    void onSurveyNotAvailable();

    void onSurveyOpened();

    void onSurveyCompleted(boolean success, int error);

    void onPollfishClosed();
}
