/*
 * Immutable value holding a scale, a centre point in image pixels and an orientation.
 * SubsamplingScaleImageView reads it when placing its image. The PointF is stored as given, not
 * copied, so changing it afterwards changes the state.
 */
package gift.wallet.views.mapview;

import android.graphics.PointF;

/**
 * Scale and centre, in image pixels, that the map view starts from. A centre past the image's
 * edge is moved back so that the image fills the view.
 */
public class ImageViewState {

    private final float scale;
    private final PointF center;
    private final int orientation;

    public ImageViewState(float scale, PointF center, int orientation) {
        this.scale = scale;
        this.center = center;
        this.orientation = orientation;
    }

    public float getScale() {
        return scale;
    }

    public PointF getCenter() {
        return center;
    }

    public int getOrientation() {
        return orientation;
    }
}
