package com.mobvista.msdk.out;

/**
 * Stand-in for a Mobvista frame of campaigns.
 */
public class Frame {
}
