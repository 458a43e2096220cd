package com.cloudtech.ads.core;

/**
 * Stand-in for the CloudTech image aspect ratios.
 */
public enum CTImageRatioType {
    RATIO_19_TO_10
}
