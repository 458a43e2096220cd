/*
 * Eagerly created singleton holding registered surprise status listeners. getItems hands out the
 * live list, so callers add, remove and iterate listeners directly through it.
 */
package gift.wallet.modules.surprise;

import java.util.ArrayList;
import java.util.List;

/**
 * Surprise status store
 */

public class SurpriseStatusStore {

    private List<SurpriseStatusListener> items;

    private SurpriseStatusStore ()
    {
        items = new ArrayList<>();
    }

    public List<SurpriseStatusListener> getItems() {
        return items;
    }


    private static SurpriseStatusStore instance = new SurpriseStatusStore();

    public static SurpriseStatusStore getInstance()
    {
        return instance;
    }
}
