/*
 * Single entry object for the host app. init must come first: it stores the context, writes the
 * user, client, server and display settings into AppConfig, and prepares OfferPrefs and ApiClient.
 * start marks AppConfig as started, registers an install receiver once on Android 8 and later, and
 * asks OfferQuestManager to load offers. isReady reports whether that load has produced offers,
 * and show opens the wall. Config holds no state; its setters write straight to AppConfig or
 * OfferQuestManager.
 */
package com.tellevio.offerquest;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;

import com.tellevio.offerquest.config.AppConfig;
import com.tellevio.offerquest.manager.DefaultOfferQuestLauncher;
import com.tellevio.offerquest.manager.offerquest.AppInstallReceiver;
import com.tellevio.offerquest.manager.offerquest.OfferQuestManager;
import com.tellevio.offerquest.network.ApiClient;
import com.tellevio.offerquest.network.OfferInfo;
import com.tellevio.offerquest.prefs.OfferPrefs;

import java.util.List;

/**
 * The host app's entry to the offer quest wall: set up, start loading the offers, open the wall.
 */
public class OfferQuest {
    private static final OfferQuest instance = new OfferQuest();

    private final Config config = new Config();
    /**
     * Set by init and used by start. If start runs before init, this is null and registerReceiver
     * throws on Android 8 and later.
     */
    private Context context;
    /**
     * Non-null once registered, so repeated start calls register the receiver only once while
     * still reloading offers each time.
     */
    private AppInstallReceiver installReceiver;

    public static OfferQuest getInstance() {
        return instance;
    }

    /**
     * The values go to AppConfig, where the wall reads them.
     */
    public void init(Context context, String userId, String clientName, int playMinutes, String gaid,
                     String displayName, Bitmap logo) {
        this.context = context;
        // The server address comes from the library's string resource, not from the caller.
        AppConfig.setBaseUrl(context.getString(R.string.offer_quest_server_address));
        AppConfig.setUserId(userId);
        AppConfig.setClientName(clientName);
        AppConfig.setPlayMinutes(playMinutes);
        AppConfig.setAdvertisingId(gaid);
        AppConfig.setAppName(displayName);
        AppConfig.setLogo(logo);
        OfferPrefs.getInstance().init(context);
        ApiClient.getInstance().init(context);
    }

    public Config getConfig() {
        return config;
    }

    public void showPortrait() {
        AppConfig.setLandscape(false);
    }

    public void showLandscape() {
        AppConfig.setLandscape(true);
    }

    /**
     * Loads the offers and listens for installs of the offered apps. From Android 8 the manifest
     * receiver no longer gets package broadcasts, so it is registered here as well.
     */
    public void start() {
        AppConfig.markStarted();
        if (installReceiver == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            installReceiver = new AppInstallReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry a package: URI, so a filter without this data scheme
            // matches none of them.
            filter.addDataScheme("package");
            context.registerReceiver(installReceiver, filter);
        }
        // Passes null as the second argument, so callers learn that offers have arrived by polling
        // isReady.
        OfferQuestManager.getInstance().initData(context, null);
    }

    /**
     * Started and holding offers.
     */
    public boolean isReady() {
        List<OfferInfo> offers = OfferQuestManager.getInstance().getOffers();
        // False before start even if the manager already holds offers, and false when the list is
        // null or empty.
        return AppConfig.isStarted() && offers != null && !offers.isEmpty();
    }

    /**
     * Opens the wall, portrait or landscape as set.
     */
    public void show(Context context) {
        // The wall is launched from the context given here, not from the one stored by init.
        new DefaultOfferQuestLauncher(context).launch();
    }

    /**
     * Every Config call writes shared state directly and returns this, so calls can be chained.
     */
    public static class Config {
        /**
         * The number of large offers at the top and of offers in the list below them.
         */
        public Config setPageRange(int front, int end) {
            AppConfig.setPageRange(front, end);
            return this;
        }

        /**
         * An ARGB colour for the wall's headers and pages; 0 keeps the layouts' own.
         */
        public Config setBackgroundColor(int color) {
            AppConfig.setBackgroundColor(color);
            return this;
        }

        public Config setListener(OfferWallListener listener) {
            // The listener is held by OfferQuestManager, which is where reward events come from.
            OfferQuestManager.getInstance().setWallListener(listener);
            return this;
        }
    }
}
