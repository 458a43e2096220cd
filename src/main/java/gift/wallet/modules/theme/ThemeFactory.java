/*
 * Lazily created singleton that maps a theme name to a new BaseTheme subclass, each construction
 * loading that theme's index file again.
 */
package gift.wallet.modules.theme;

public class ThemeFactory {
    private static ThemeFactory instance = null;

    private ThemeFactory() {
    }

    public static ThemeFactory getInstance() {
        if (instance == null) {
            instance = new ThemeFactory();
        }
        return instance;
    }

    public BaseTheme createTheme(String theme) {
        if ("ice".equals(theme)) {
            return new IceTheme();
        } else if ("vegas".equals(theme)) {
            return new VegasTheme();
        } else if ("pyramid".equals(theme)) {
            return new PyramidTheme();
        }
        // Unknown names return null; a null name also lands here, since equals is called on the
        // literals.
        return null;
    }
}
