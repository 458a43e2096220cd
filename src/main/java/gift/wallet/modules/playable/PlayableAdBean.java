/*
 * Describes one ad source by network name and priority. It sorts by ascending priority and creates
 * the matching PlayableAdBase on first request, then keeps it.
 */
package gift.wallet.modules.playable;

/**
 * A raw Comparable: compareTo casts its argument, so comparing with anything but a PlayableAdBean
 * throws ClassCastException.
 */
public class PlayableAdBean implements Comparable {

    private final String beanName = "PlayableAdBean";
    public String network = null;
    public int priority = -1;

    private PlayableAdBase adInstance = null;

    @Override
    public int compareTo(Object o) {
        return this.comparePriority((PlayableAdBean) o);
    }

    /**
     * Only the network "Applovin" produces an instance. Any other name, or null, returns null on
     * every call, so callers must check the result.
     */
    public PlayableAdBase getAdInstance() {

        PlayableAdBase adInstance = null;

        if (network != null) {
            if (this.adInstance != null) {
                adInstance = this.adInstance;
            } else {
                if (network != null && network.equals("Applovin")) {
                    adInstance = new ApplovinPlayableAd();
                    adInstance.setTag(this.network);
                    this.adInstance = adInstance;
                }
            }
        }

        return adInstance;
    }

    public int comparePriority(PlayableAdBean other) {
        // Lower priority sorts first: priorities 1 and 3 give -2.
        return this.priority - other.priority;
    }


}
