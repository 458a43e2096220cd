/*
 * Tracks which ad is loading and its load state, together with the rotation index that
 * PlayableAdManager reads and advances.
 */
package gift.wallet.modules.playable;

public class PlayableAdScheduler {

    private int state = 0;   // 0:None    1:Loading     2:Ready     3:Failed
    private PlayableAdBase current = null;
    public int index = 0;

    public PlayableAdBase getCurrent() {
        return current;
    }

    public void markLoading(PlayableAdBase adBase) {
        // Drops the previous ad before taking the new one, so getCurrent always returns the latest
        // load.
        this.reset();
        this.state = 1;
        this.current = adBase;
    }

    public void markReady() {
        this.state = 2;
    }

    public void markFailed() {
        this.state = 3;
    }

    /**
     * Only the Loading state blocks a new load. markReady and markFailed do not check which ad is
     * reporting.
     */
    public boolean canPlay() {
        return this.state == 0 || this.state == 2 || this.state == 3;
    }

    private void reset() {
        this.current = null;
        this.state = 0;
    }

}
