// Stand-in for Facebook Account Kit's login screen: it logs in the number a test has set, or
// ends as cancelled by the user.
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.accountkit.AccountKit;

public class AccountKitActivity extends Activity {
    /** Extra key of the configuration. */
    public static final String a = "AccountKitConfiguration";
    public static final String RESULT_TOKEN = "token";

    public enum ResponseType {
        TOKEN
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String token = AccountKit.logIn();
        if (token == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(RESULT_TOKEN, token));
        }
        finish();
    }
}
