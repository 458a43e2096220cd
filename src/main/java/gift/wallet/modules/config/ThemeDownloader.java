/*
 * Starts theme package downloads and passes their progress to registered listeners. One shared
 * instance, built when the class loads, reads the three theme URLs from the stored remote config.
 * An index picks a matching name and URL, and ThemeManager does the fetch and unzip. Status comes
 * back through a Handler and reaches every registered listener, not only the one passed in. On
 * success the theme is made current before listeners hear of it, and start, error and success are
 * logged to Analytics.
 */
package gift.wallet.modules.config;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArraySet;

import com.evsavel.giftcommon.analytics.Analytics;
import com.brimevia.gameservice.service.user.pojo.ClientUrl;

import gift.wallet.modules.preferences.UserDataStore;

import java.util.Set;

public class ThemeDownloader {
	
	
	public interface DownloadListener{
		void onSuccess(String mThemeName);
		void onProgress(String mThemeName, int progress);
		void onError(String mThemeName);
	}
	
	private static ThemeDownloader instance=new ThemeDownloader();
	
	/**
	 * Position matters: indexes 0, 1 and 2 pair each name with the URL at the same index of
	 * themeUrls.
	 */
	public String []  themeNames= new String[] {"ice", "vegas", "pyramid"};	
	private String []  themeUrls;
	private Set<DownloadListener> listeners;
	
	private ThemeDownloader(){
		listeners=new ArraySet<>();
		themeUrls=new String[3];
		ClientUrl clientUrl=UserDataStore.getInstance().getRemoteConfig().miscConfig.clientUrl;
		// With no client URL in the config, all three URLs stay null and are passed on as they
		// are.
		if(clientUrl!=null){
			themeUrls[0]=clientUrl.iceThemeUrl;
			themeUrls[1]=clientUrl.vegasThemeUrl;
			themeUrls[2]=clientUrl.pyramidThemeUrl;
		}
		
	}
	
	public String[] getThemeUrls(){
		return themeUrls;
	}
	
	public static ThemeDownloader getInstance(){
		return instance;
	}
	
	/**
	 * type must be 0, 1 or 2, or the array lookup throws. The no-argument Handler binds to the
	 * calling thread's Looper, so this must run on a thread that has one, and the messages are
	 * handled on that thread.
	 */
	@SuppressLint("HandlerLeak")
	public void download(final int type, final DownloadListener listener){
		// Registering first means this listener also hears of any other download, and it stays
		// registered until removeListener is called.
		addListener(listener);
		ThemeManager.getInstance().downloadTheme(themeUrls[type], themeNames[type], new Handler() {
			// Codes: 200 success, 201 start, 202 progress, 203 error (sent by ThemeManager's download callback)
			@Override
			public void handleMessage(Message message) {
				switch (message.what) {
				case 203:
					String mErrorThemeName = message.getData().getString("themeName");
					for (DownloadListener listener1 : listeners) {
						listener1.onError(mErrorThemeName);
					}
					Analytics.logEvent("download_res_zip_file",
							"status",
							"error : " + message.getData().get("errorMsg"));
					break;
				case 201:
					Analytics.logEvent("download_res_zip_file",
							"status", "start");
					break;
				case 202:
					Bundle data = message.getData();
					int progress = data.getInt("progress", 0);
					String mProgressThemeName = data.getString("themeName");
					for (DownloadListener listener2 : listeners) {
						listener2.onProgress(mProgressThemeName, progress);
					}
					break;
				case 200:
					String mSuccessThemeName = message.getData().getString("themeName");
					// The theme is switched before the loop, so onSuccess callbacks already see
					// the new theme.
					ThemeManager.getInstance().setTheme(mSuccessThemeName);
					for (DownloadListener listener3 : listeners) {
						if (listener3 != null) {
							listener3.onSuccess(mSuccessThemeName);
						}
					}
					Analytics.logEvent("download_res_zip_file",
							"status", "success");
					break;
				}
			}
		});
	}
	
	public void addListener(DownloadListener listener){
		if (listener!=null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public void removeListener(DownloadListener listener){
		if (listener!=null && listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}
	
}
