// Stand-in for Facebook Account Kit's login result.
package com.facebook.accountkit;

public class AccountKitLoginResult {
    private final String token;
    private final AccountKitError error;
    private final boolean cancelled;

    AccountKitLoginResult(String token, AccountKitError error, boolean cancelled) {
        this.token = token;
        this.error = error;
        this.cancelled = cancelled;
    }

    /** The access token. */
    public String a() {
        return token;
    }

    /** The error, if the login failed. */
    public AccountKitError b() {
        return error;
    }

    /** Whether the user cancelled. */
    public boolean c() {
        return cancelled;
    }
}
