/*
 * Base for map themes: the constructor asks the subclass for its name and loads that theme's index
 * file into a key-to-value map, which every getter then reads.
 */
package gift.wallet.modules.theme;

import android.content.Context;

import gift.wallet.model.StringTriple;
import gift.wallet.modules.resource.ThemePaths;
import gift.wallet.util.XmlResMapParser;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseTheme {
    private Map<String, String> cache = new HashMap<>();
    private String themeName;

    public BaseTheme() {
        // Called during construction, before subclass fields are set, so getThemeName must return
        // a value that needs no subclass state.
        themeName = getThemeName();
        cache = XmlResMapParser.parseResMap(ThemePaths.indexPath(themeName));
    }

    public String getConfig(String key) {
        String value = cache.get(key);
        return value;
    }

    public String getCover(String key) {
        String value = cache.get(key);
        return value;
    }

    public String getTip(String key) {
        String value = cache.get(key);
        return value;
    }

    public String getVersionCode() {
        return cache.get("version_code");
    }

    public String getAssetPath(String nodeName) {
        String value = cache.get(nodeName);
        // A key missing from the index makes the path end in null, because string concatenation
        // prints a null value.
        return ThemePaths.resourceDirPath(themeName) + File.separator + value;
    }

    public abstract String getThemeName();

    public abstract StringTriple buildResources(Context context);
}
