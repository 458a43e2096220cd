/*
 * Nine alignment anchors, each horizontal side paired with each vertical side.
 */
package com.fenvero.videofeed.widget;

public enum AlignPosition {
    LEFT_TOP,
    LEFT_CENTER,
    LEFT_BOTTOM,

    CENTER_TOP,
    CENTER,
    CENTER_BOTTOM,

    RIGHT_TOP,
    RIGHT_CENTER,
    RIGHT_BOTTOM;
}
