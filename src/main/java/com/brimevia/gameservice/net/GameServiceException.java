/*
 * Checked exception that carries an integer error code with its message. The code-only constructor
 * takes its message from ErrorCodes, and toString prints both in the form "ClassName::
 * [errorCode=..; errorMessage=..].".
 */
package com.brimevia.gameservice.net;

import com.brimevia.gameservice.core.ErrorCodes;

public class GameServiceException extends Exception {

    private int errorCode;

    public GameServiceException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public GameServiceException(int errorCode) {
        this(errorCode, ErrorCodes.getMessage(errorCode));
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    @Override
    public String toString() {
        return getClass().getName() + ":: [errorCode=" + errorCode + "; errorMessage=" + getErrorMessage() + "].";
    }
}
