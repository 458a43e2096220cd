// Stand-in for Facebook Account Kit's phone number.
package com.facebook.accountkit;

public class PhoneNumber {
    private final String number;
    private final String countryCode;

    PhoneNumber(String number, String countryCode) {
        this.number = number;
        this.countryCode = countryCode;
    }

    /** The number. */
    public String a() {
        return number;
    }

    /** The country code. */
    public String b() {
        return countryCode;
    }
}
