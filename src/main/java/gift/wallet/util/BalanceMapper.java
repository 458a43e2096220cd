/*
 * Maps a text to a configured value: the first configured key contained in the text selects its
 * value, and a default string is returned otherwise. The pairs come from two parallel string-array
 * resources loaded once by init into the single eager instance. Until init runs, lookup returns
 * null.
 */
package gift.wallet.util;

import android.content.Context;

import gift.wallet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BalanceMapper {
    /**
     * Stays null until init loads the fallback string resource.
     */
    private String defaultValue = null;
    private HashMap<String, String> valuesByKey = new HashMap<String, String>();
    /**
     * Keeps the resource order, which the HashMap alone would lose, so the first matching key in
     * this order wins.
     */
    private List<String> keys = new ArrayList<String>();

    private static BalanceMapper instance = new BalanceMapper();

    private BalanceMapper() {
    }

    public void init(Context context) {
        // A filled map means init already ran. If both arrays were empty, the map stays empty and
        // a later call reads the resources again.
        if (context == null || valuesByKey.size() != 0) {
            return;
        }

        String[] keys = context.getResources().getStringArray(R.array.balance_map_key);
        String[] values = context.getResources().getStringArray(R.array.balance_map_value);
        defaultValue = context.getResources().getString(R.string.balance_map_null_value);

        if (keys != null && values != null && keys.length != 0 && values.length != 0) {
            for (int i = 0; i < keys.length; i++) {
                valuesByKey.put(keys[i], values[i]);
                this.keys.add(keys[i]);
            }
        }
    }

    public static BalanceMapper getInstance(){
        return instance;
    }

    public String lookup(String key) {
        String actuallyKey = findMatchingKey(key);
        if (actuallyKey == null) {
            return defaultValue;
        }
        String value = valuesByKey.get(actuallyKey);
        if (value == null) {
            return defaultValue;
        }

        return value;
    }

    /**
     * Uses a substring test, not equality: with keys "ab" then "abc", the input "xabcx" returns
     * "ab".
     */
    private String findMatchingKey(String key) {
        for (int i = 0; i < keys.size(); i++) {
            if (key.contains(keys.get(i))) {
                return keys.get(i);
            }
        }
        return null;
    }
}
