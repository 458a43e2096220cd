/*
 * Immutable holder of an asset file name, created only through asset(). SubsamplingScaleImageView
 * opens that name from the app's assets.
 */
package gift.wallet.views.mapview;

/**
 * Where the map image comes from.
 */
public final class ImageSource {

    private final String assetName;

    private ImageSource(String assetName) {
        this.assetName = assetName;
    }

    /**
     * An image in the app's assets folder.
     */
    public static ImageSource asset(String assetName) {
        return new ImageSource(assetName);
    }

    public String getAssetName() {
        return assetName;
    }
}
