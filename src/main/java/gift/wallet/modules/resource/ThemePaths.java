package gift.wallet.modules.resource;

import com.brimevia.gameservice.util.FileDownloader;

import gift.wallet.GameApplication;

import java.io.File;

/**
 * Builds per-theme paths under themeRoot, e.g. "vegas" gives themeRoot/vegas/index.xml.
 */
public class ThemePaths {

	/**
	 * Resolved once, when the class first loads.
	 */
	public static final String themeRoot = FileDownloader.getFilesPath(GameApplication.getInstance(),"theme");

	public static String indexPath(String name) {
		return themeRoot + File.separator + name + File.separator + "index.xml";
	}
	
	public static String resourceDirPath(String name) {
		return themeRoot + File.separator + name +  File.separator +"xxhdpi";
	}

	// The "ice" theme ships with the app, so it counts as available without a download
	public static boolean isThemeAvailable(String name) {
		File f = new File(indexPath(name));
		return f.exists() || "ice".equals(name);
	}
}
