/*
 * Error value passed to ApiCallback.onError. It holds a numeric code, a server message, and a user
 * message looked up from string resources by code. The lookup uses a static context that
 * IfunApiClient.init supplies through setContext.
 */
package gift.wallet.modules.ifunapi;

import android.content.Context;

import gift.wallet.R;

import java.util.Arrays;
import java.util.List;

public class IfunApiError extends Error {

    public static final List<Integer> ERROR_CODES = Arrays.asList(611, 613, 511);

    private int errorCode;

    private String userMessage;

    private String serverMessage;

    private static Context appContext;

    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * The user message is derived from the code on every call, so setting a second code replaces
     * the earlier user message too.
     */
    public void setErrorCode(int errorCode) {
        this.setUserMessage(messageForCode(errorCode));
        this.errorCode = errorCode;
    }

    public void setServerMessage(String serverMessage) {
        this.serverMessage = serverMessage;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    /**
     * Looks up a string resource named underscore plus the code; for example, 404 looks for _404.
     * When no such resource exists, getIdentifier gives 0 and the unexpected_error text is
     * returned instead. appContext must already be set.
     */
    public static String messageForCode(int error_code) {
        String defaultMsg = appContext.getString(R.string.unexpected_error);
        String idKey = "_" + String.valueOf(error_code);
        int resId = appContext.getResources().getIdentifier(idKey,
                "string", appContext.getPackageName());
        return resId != 0 ? appContext.getString(resId) : defaultMsg;
    }

    @Override
    public String toString() {
        return "IfunApiError{" +
                "mErrorCode=" + errorCode +
                ", mUserMessage='" + userMessage + '\'' +
                ", mServerMessage='" + serverMessage + '\'' +
                '}';
    }
}
