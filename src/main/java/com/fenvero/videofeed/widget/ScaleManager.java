/*
 * Builds a Matrix for a TextureView from the view size and the video size. scaleX and scaleY say
 * how far the texture is stretched on each axis. Dividing the chosen common factor by each of them
 * undoes that stretch, about a pivot taken from AlignPosition.
 */
package com.fenvero.videofeed.widget;

import android.graphics.Matrix;

/**
 * Works out the transform that makes a video, which a TextureView stretches over its whole area,
 * keep its own aspect ratio.
 */
public class ScaleManager {
    private final Size viewSize;
    private final Size videoSize;

    public ScaleManager(Size viewSize, Size videoSize) {
        this.viewSize = viewSize;
        this.videoSize = videoSize;
    }

    /**
     * Null for NONE: the video stays stretched.
     */
    public Matrix getScaleMatrix(ScaleType scaleType) {
        float scaleX = (float) viewSize.getWidth() / videoSize.getWidth();
        float scaleY = (float) viewSize.getHeight() / videoSize.getHeight();
        switch (scaleType) {
            case FIT_CENTER:
                float fit = Math.min(scaleX, scaleY);
                // View 1080x1920 with video 1920x1080: scaleX is 0.5625 and scaleY 1.778. fit is
                // 0.5625, so sx is 1 and sy 0.316: full width, height shrunk about the centre.
                return getMatrix(fit / scaleX, fit / scaleY, AlignPosition.CENTER);
            case CENTER_CROP:
                float crop = Math.max(scaleX, scaleY);
                // Same sizes: crop is 1.778, so sx is 3.16 and sy 1. The picture fills the height
                // and its sides fall outside the view.
                return getMatrix(crop / scaleX, crop / scaleY, AlignPosition.CENTER);
            default:
                return null;
        }
    }

    private Matrix getMatrix(float sx, float sy, AlignPosition pivot) {
        // AlignPosition runs through the columns left, center, right, each from top to bottom.
        int column = pivot.ordinal() / 3;
        int row = pivot.ordinal() % 3;
        Matrix matrix = new Matrix();
        // For CENTER, the middle of the nine positions, column and row are both 1, so the pivot
        // sits at half the width and half the height.
        matrix.setScale(sx, sy, viewSize.getWidth() * column / 2f, viewSize.getHeight() * row / 2f);
        return matrix;
    }
}
