// Stand-in for a Fyber request error.
package com.fyber.h;

public class d_2 {
    private final String message;

    public d_2(String message) {
        this.message = message;
    }

    public String a() {
        return message;
    }
}
