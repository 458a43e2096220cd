// Stand-in for Facebook Account Kit (phone sign-in): a login gives a number only when a test has
// set one with setTestPhoneNumber; otherwise the user cancels it.
package com.facebook.accountkit;

import android.content.Intent;

import com.facebook.accountkit.ui.AccountKitActivity;

public final class AccountKit {
    private static PhoneNumber testNumber;
    private static Account account;
    private static String accessToken;

    private AccountKit() {
    }

    /** Sets the number the next phone login answers with (null: the user cancels). */
    public static void setTestPhoneNumber(String number, String countryCode) {
        testNumber = number == null ? null : new PhoneNumber(number, countryCode);
    }

    /** The access token of the logged-in account, or null. */
    public static String d() {
        return accessToken;
    }

    /**
     * Answers at once from the account set by the last login, with no server call as Account Kit
     * makes.
     */
    public static void getCurrentAccount(AccountKitCallback<Account> callback) {
        if (account != null) {
            callback.onSuccess(account);
        } else {
            callback.onError(new AccountKitError(1, "No account is logged in"));
        }
    }

    /** Called by the login screen: logs the set number in and returns its token, or null. */
    public static String logIn() {
        if (testNumber == null) {
            return null;
        }
        account = new Account(testNumber);
        accessToken = "token-" + testNumber.a();
        return accessToken;
    }

    public static AccountKitLoginResult loginResultWithIntent(Intent data) {
        String token = data == null ? null : data.getStringExtra(AccountKitActivity.RESULT_TOKEN);
        return new AccountKitLoginResult(token, null, token == null);
    }
}
