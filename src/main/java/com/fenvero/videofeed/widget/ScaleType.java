/*
 * Selects the branch that ScaleManager.getScaleMatrix takes; NONE yields no matrix.
 */
package com.fenvero.videofeed.widget;

/**
 * How a video fills its view. The order is that of the scaleType attribute's values.
 */
public enum ScaleType {
    NONE,
    FIT_CENTER,
    CENTER_CROP
}
