/*
 * Carries the code, server text and user-facing text of a failed API request, and is what
 * ResponseCallback.onFailure receives. init must be called with a Context before setErrorCode or
 * messageForCode, because both read the static appContext, which is null until then. setErrorCode
 * derives the user message from a string resource named after the code, and setUserMessage can
 * replace that message afterwards.
 */
package com.tellevio.offerquest.api.callback;

import android.content.Context;

import com.tellevio.offerquest.R;

import java.util.Arrays;
import java.util.List;

/**
 * Error returned for a request to the API, with a message for the user.
 */
public class ApiError extends Error {
    // Context used to look up the error messages
    private static android.content.Context appContext;

    /**
     * Stores the context statically for every instance, and a later call replaces it.
     */
    public static void init(android.content.Context context){
        appContext = context;
    }

    /**
     * Known server error codes
     */
    public static final List<Integer> serverErrorCodes =
            Arrays.asList(611, 613, 511);

    private int errorCode;
    private String userMessage;
    private String serverMessage;

    /**
     * @return Returns the code of the error
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Sets the error code and the user message that the string resources
     * define for it
     * @param code
     */
    public void setErrorCode(int code){
        // The message is looked up before the code is stored, so if the lookup throws, errorCode
        // keeps its old value.
        setUserMessage(messageForCode(code));
        errorCode = code;
    }

    /**
     * Sets the message returned by the server
     *
     * @param msg
     */
    public void setServerMessage(String msg) {
        serverMessage = msg;
    }

    /**
     * @return Returns the message that is displayed to the user
     */
    public String getUserMessage() {
        return userMessage;
    }

    /**
     * Overrides the resource-derived text; a later setErrorCode call replaces it again.
     */
    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    /**
     * Looks up the error message by searching in a string xml file by the _error_code that was passed
     * If that string doesn't exist, then return the generic one
     * @param code the error code
     * @return the friendly message
     */
    public static String messageForCode(int code) {
        String defaultMessage = appContext.getString(R.string.unexpected_error);
        String packageName = appContext.getPackageName();
        String resourceName = "_" + String.valueOf(code);
        // getIdentifier returns 0 when no string of that name exists: code 404 with no "_404"
        // resource gives the unexpected_error text, while code 611 gives the "_611" text if that
        // string is defined.
        int messageResource = appContext.getResources().getIdentifier(resourceName, "string", packageName);
        return (messageResource != 0) ? (appContext.getString(messageResource)) : (defaultMessage);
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
