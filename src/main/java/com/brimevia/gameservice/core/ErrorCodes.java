/*
 * Looks up the message text for a numeric error code through ErrorMessages.
 */
package com.brimevia.gameservice.core;

import com.brimevia.gameservice.net.ErrorMessages;

public final class ErrorCodes {

    public static String getMessage(int errorCode) {
        return ErrorMessages.getErrorMessage(errorCode);
    }
}
