/*
 * Caches typefaces loaded from assets, keyed by font path, under one lock shared by all callers.
 */
package gift.wallet.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class TypefaceCache {
    private static final Map<String, Typeface>           typefaceCache        = new HashMap<String, Typeface>();

    /**
     * Each path is loaded only once; later calls return the cached object and ignore the
     * AssetManager passed in.
     */
    public static Typeface loadTypeface(final AssetManager assets, final String fontPath) {
        synchronized (typefaceCache) {
            try {
                if (!typefaceCache.containsKey(fontPath)) {
                    final Typeface typeFace = Typeface.createFromAsset(assets, fontPath);
                    typefaceCache.put(fontPath, typeFace);
                    return typeFace;
                }
            } catch (final Exception ex) {
                Log.w("Calligraphy", "Can't create asset from " + fontPath + ". Make sure you have passed in the correct path and file name.", ex);
                // The failure is cached as null, which makes containsKey true, so later calls
                // return null without retrying.
                typefaceCache.put(fontPath, null);
                return null;
            }
            return typefaceCache.get(fontPath);
        }
    }
}
