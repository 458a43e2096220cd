// Stand-in for Facebook Account Kit's error.
package com.facebook.accountkit;

public class AccountKitError {
    private final int code;
    private final String message;

    AccountKitError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The error code. */
    public int a() {
        return code;
    }

    /** The message. */
    public String c() {
        return message;
    }
}
