package com.altamob.sdk;

/**
 * Stand-in for the Altamob load error.
 */
public class AltamobError {
}
