/*
 * A data-free event object; any instance is interchangeable with another.
 */
package gift.wallet.modules.model;

/**
 * Holds no state; the constructor does nothing beyond default construction.
 */
public class HomeResumedEvent {

    public HomeResumedEvent() {

    }
}
