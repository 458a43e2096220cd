// Stand-in for Facebook Account Kit's login types.
package com.facebook.accountkit.ui;

public enum LoginType {
    PHONE
}
