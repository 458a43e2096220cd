/*
 * Receives ThemeManager's notice that the current theme changed to another name.
 */
package gift.wallet.modules.listener;

public interface ThemeListener {
	public void onThemeChanged();
}
