package gift.wallet.views.mapview;

/**
 * Told which level hot spot of the map was tapped.
 */
public interface OnLevelClickListener {

    /**
     * @param level index of the hot spot, from 0 for the first level
     */
    void onLevelSelected(int level);
}
