package com.cloudtech.ads.core;

/**
 * Stand-in for a CloudTech ad.
 */
public class CTNative {
}
