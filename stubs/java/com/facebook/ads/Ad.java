package com.facebook.ads;

/**
 * Stand-in for the Audience Network ad: a() is its placement id.
 */
public interface Ad {
    String a();
}
