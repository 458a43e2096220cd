/*
 * Provides the shared set-up for Robolectric tests of the offer wall. Before each test it clears
 * the singleton's install receiver and starts an offer server stub on its fixed port, and after
 * each test it stops the stub. Subclasses call startWall to init, configure and start the wall,
 * which blocks until the manager stops loading. installApp makes a package look installed and
 * launchable to the shadow package manager. await pumps the main looper between polls, because
 * replies are delivered there.
 */
package com.tellevio.offerquest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.tellevio.offerquest.manager.offerquest.OfferQuestManager;
import com.tellevio.offerquest.network.OfferInfo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import standin.OfferServerStub;

/** Starts the offer server stand-in on the port the setting names, and sets up the wall as the host app does. */
public abstract class OfferQuestTestCase {
    protected static final String USER = "user-1";
    protected OfferServerStub server;
    protected Application app;
    /**
     * JUnit builds a new test instance per test method, so each test starts with zero calls and
     * empty fields.
     */
    protected final Rewards rewards = new Rewards();

    /** The host app's listener. */
    public static class Rewards implements OfferWallListener {
        /**
         * Counts onReward invocations, so a test can tell one reward from a repeated one; the
         * other fields keep only the last call's arguments.
         */
        public int calls;
        public Context context;
        public String name;
        public int coins;

        @Override
        public void onReward(Context context, String name, int coins) {
            calls++;
            this.context = context;
            this.name = name;
            this.coins = coins;
        }
    }

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // each test is a new app process: the receiver is registered with this one again
        ReflectionHelpers.setField(OfferQuest.getInstance(), "installReceiver", null);
        // start returns the stub's base type, hence the cast; the fixed PORT is used because the
        // wall's setting points there rather than at a free port.
        server = (OfferServerStub) new OfferServerStub().start(OfferServerStub.PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** OfferWallManager.setupOfferQuest's calls, then waits for the offers. */
    protected void startWall(boolean portrait) throws Exception {
        OfferQuest quest = OfferQuest.getInstance();
        quest.init(app, USER, "Gift Wallet", 3, "gaid-1", "Gift Wallet", null);
        quest.getConfig().setPageRange(3, 3).setBackgroundColor(0).setListener(rewards);
        if (portrait) {
            quest.showPortrait();
        } else {
            quest.showLandscape();
        }
        // Orientation is chosen before start, so start already sees it.
        quest.start();
        // Returns as soon as loading ends, whether the load succeeded or failed, so callers must
        // check the offers themselves.
        await(() -> !OfferQuestManager.getInstance().isLoading());
    }

    protected static OfferInfo offer(String packageName) {
        return OfferQuestManager.getInstance().findOfferById(packageName);
    }

    /** Installs an app with a launcher activity on the device. */
    protected void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        packageManager.installPackage(info);
        // The activity name is the package plus ".Main", for example "standin.offer.words.Main";
        // only its existence and launcher filter matter here.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packageManager.addActivityIfNotPresent(main);
        // MAIN plus LAUNCHER makes the package resolvable as a launchable app, not just a known
        // package.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, filter);
    }

    /** Runs the main looper until the condition holds (answers come from the server threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // At most 1000 rounds of 10 ms sleep, so roughly ten seconds of real time before giving
        // up.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // One last evaluation after the loop, so a condition that became true during the final
        // sleep still passes; otherwise the test fails with "timed out".
        assertTrue("timed out", condition.call());
    }
}
