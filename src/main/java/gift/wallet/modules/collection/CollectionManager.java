/*
 * Maps map levels to card icons from the collection_cards resource array, as a singleton with no
 * state of its own. Each call obtains the typed array, reads it and recycles it. getIconForLevel
 * first converts a user level to a map level through LevelConfigManager.
 */
package gift.wallet.modules.collection;

import android.content.res.TypedArray;

import gift.wallet.GameApplication;
import gift.wallet.R;
import gift.wallet.game.config.LevelConfigManager;

/**
 * The collection: one card for each map level, earned by reaching that map.
 */
public class CollectionManager {
    private static final CollectionManager instance = new CollectionManager();

    private CollectionManager() {
    }

    public static CollectionManager getInstance() {
        return instance;
    }

    public int getCardCount() {
        TypedArray cards = GameApplication.getInstance().getResources().obtainTypedArray(R.array.collection_cards);
        int count = cards.length();
        // The count is read before the typed array is recycled, because it must not be used after
        // recycle.
        cards.recycle();
        return count;
    }

    /** The card of a map level (1-based); levels past the last card keep the last one. */
    public int getCardIcon(int mapLevel) {
        TypedArray cards = GameApplication.getInstance().getResources().obtainTypedArray(R.array.collection_cards);
        // Clamps the level into the array: level 0 or below picks the first card and levels past
        // the end pick the last, so with five cards level 7 gives index 4. An entry with no
        // resource yields 0.
        int icon = cards.getResourceId(Math.max(0, Math.min(mapLevel, cards.length()) - 1), 0);
        cards.recycle();
        return icon;
    }

    /** The card earned at this user level: that of the map the level belongs to. */
    public int getIconForLevel(int userLevel) {
        return getCardIcon(LevelConfigManager.getInstance().getLevelByFilter(userLevel));
    }
}
