/*
 * Pair of callbacks around a wheel's movement, whether a programmatic spin or a user drag.
 */
package gift.wallet.views.slotsmania.wheel;

/**
 * Told when a wheel starts moving and when it has come to rest on an item.
 */
public interface WheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
