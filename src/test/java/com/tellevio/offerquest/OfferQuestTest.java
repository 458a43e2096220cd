/*
 * Drives the offer quest screens end to end. A test starts the wall through OfferQuest and opens
 * each screen from the intent it would start. The test then checks lists, detail pages, click
 * links, install broadcasts, usage-time rewards and the usage access guide against the test
 * server. OfferQuestTestCase supplies the shared server, app, user, reward recorder and helpers
 * such as installApp, startWall, offer and await. OfferQuestManager is the singleton holding
 * offers and the web view that follows click links. The private helpers at the end build screens,
 * find each page's RecyclerView and lay it out so rows exist before they are read.
 */
package com.tellevio.offerquest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tellevio.offerquest.manager.offerquest.OfferQuestManager;
import com.tellevio.offerquest.ui.activity.OfferQuestActivity;
import com.tellevio.offerquest.ui.activity.OfferQuestGuideActivity;
import com.tellevio.offerquest.ui.activity.OfferQuestLandActivity;
import com.tellevio.offerquest.ui.activity.OfferQuestLandDetailActivity;
import com.tellevio.offerquest.ui.activity.OfferQuestWallDetailActivity;
import com.tellevio.offerquest.ui.fragment.OfferQuestFragment;
import com.tellevio.offerquest.ui.fragment.OfferQuestLandFragment;
import com.tellevio.offerquest.ui.fragment.ProcessingLandQuestFragment;
import com.tellevio.offerquest.ui.decoration.SpacingItemDecoration;
import com.tellevio.offerquest.ui.fragment.ProcessingQuestFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/** The offer quest jobs, from the host app's calls to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OfferQuestTest extends OfferQuestTestCase {
    /**
     * Package names of the offered apps. The server lists them, and installApp puts them on the
     * device.
     */
    private static final String PUZZLE = "standin.offer.puzzle";
    private static final String RUNNER = "standin.offer.runner";
    private static final String WORDS = "standin.offer.words";

    @Test
    public void setUpAndOpenTheWallInBothOrientations() throws Exception {
        // The server records the runner as installed under id "1002", matching the runner
        // installed on the device just below, so it shows as a quest in progress.
        server.setInstall(USER, "1002", "INSTALL");
        installApp(RUNNER);
        startWall(true);
        // isReady must be true once startWall has loaded the offers.
        assertTrue(OfferQuest.getInstance().isReady());

        FragmentActivity wall = open(OfferQuestActivity.class).get();
        // five "NONE" offers of the six shown: three front cards, "more quest", two rows, the end row
        assertEquals(7, list(wall, OfferQuestFragment.class).getItemCount());
        // Only the runner is in progress, so that list has one row, showing its days played.
        assertEquals(1, list(wall, ProcessingQuestFragment.class).getItemCount());
        assertEquals("Demo Puzzle", text(row(wall, OfferQuestFragment.class, 0), R.id.offer_quest_front_offer_title_tv));
        assertEquals("Played 0 of 4 days", text(row(wall, ProcessingQuestFragment.class, 0), R.id.daily_play_progress_tv));

        // After showLandscape, the next show must open the landscape screen with its own two
        // pages.
        OfferQuest.getInstance().showLandscape();
        FragmentActivity land = open(OfferQuestLandActivity.class).get();
        assertEquals(5, list(land, OfferQuestLandFragment.class).getItemCount());
        assertEquals(1, list(land, ProcessingLandQuestFragment.class).getItemCount());
    }

    @Test
    public void earnMoreCoinsOpensTheStoreOrTheInstalledApp() throws Exception {
        server.setInstall(USER, "1002", "INSTALL");
        installApp(RUNNER);
        startWall(true);

        OfferQuestWallDetailActivity detail = detail(PUZZLE).get();
        // The puzzle's three steps show their coins. The second is a per-day amount times three
        // days.
        assertEquals("+50", text(detail.getWindow().getDecorView(), R.id.detail_step_1_coins_amount_tv));
        assertEquals("+20*3", text(detail.getWindow().getDecorView(), R.id.detail_step_2_coins_amount_tv));
        assertEquals("+100", text(detail.getWindow().getDecorView(), R.id.detail_step_3_coins_amount_tv));
        detail.findViewById(R.id.new_game_wall_detail_earn_more_coins_button).performClick();
        // The click link is loaded in the manager's private web view, so the test reads its last
        // URL from there.
        WebView web = ReflectionHelpers.getField(OfferQuestManager.getInstance().getWallOperate(), "webView");
        String click = shadowOf(web).getLastLoadedUrl();
        // The link must carry the user id and the advertising id.
        assertTrue(click, click.contains("user_id=" + USER + "&gaid=gaid-1"));
        // the page the click link leads to, as the web view follows it
        HttpURLConnection connection = (HttpURLConnection) new URL(click).openConnection();
        connection.setInstanceFollowRedirects(false);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, connection.getHeaderField("Location"));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // A store URL reached through redirects must leave the web view and open the store page
        // for the puzzle.
        assertEquals("market://details?id=" + PUZZLE, store.getDataString());

        // The runner is already installed, so the same button must launch the app instead of the
        // store.
        detail(RUNNER).get().findViewById(R.id.new_game_wall_detail_earn_more_coins_button).performClick();
        assertEquals(RUNNER, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void dailyRewardAfterThePlayTimeOnce() throws Exception {
        server.setInstall(USER, "1002", "INSTALL");
        installApp(RUNNER);
        startWall(true);
        ActivityController<OfferQuestWallDetailActivity> detail = detail(RUNNER);
        detail.get().findViewById(R.id.new_game_wall_detail_earn_more_coins_button).performClick();

        // Pausing and resuming is how the detail page notices a return from the game. With no
        // recorded play time, it must refuse the reward.
        detail.pause().resume();
        AlertDialog tooShort = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(tooShort).getMessage().toString().contains("at least 3 minutes"));
        assertEquals(0, rewards.calls);

        long now = System.currentTimeMillis();
        // Four minutes in the foreground during the last hour is above the three-minute minimum
        // that the dialog names.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(RUNNER)
                        .setFirstTimeStamp(now - 3600000).setLastTimeStamp(now).setTotalTimeInForeground(4 * 60000).build());
        detail.pause().resume();
        // This time the reward callback must run exactly once, with the detail page as context.
        await(() -> rewards.calls == 1);
        assertSame(detail.get(), rewards.context);
        assertEquals("Demo Runner", rewards.name);
        assertEquals(40, rewards.coins);
        // The 40 coins are both reported to the host and recorded on the server. alreadyAddCoins
        // then marks the day as paid.
        assertEquals(40, server.coins(USER));
        assertTrue(offer(RUNNER).alreadyAddCoins);
    }

    @Test
    public void installBroadcastsReportAndMoveTheOffer() throws Exception {
        startWall(true);
        FragmentActivity wall = open(OfferQuestActivity.class).get();
        // Nothing is installed yet, so no quest is in progress.
        assertEquals(0, list(wall, ProcessingQuestFragment.class).getItemCount());

        // Installing alone is not enough: the broadcast is what the wall listens to.
        installApp(PUZZLE);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PUZZLE)));
        await(() -> list(wall, ProcessingQuestFragment.class).getItemCount() == 1);
        // The server keeps the puzzle under id "1001", and the broadcast must have reported the
        // install there.
        assertEquals("INSTALL", server.install(USER, "1001"));
        assertEquals(7, list(wall, OfferQuestFragment.class).getItemCount());

        // an update removes the old version first, marked as replacing: the app stays installed
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + PUZZLE))
                .putExtra(Intent.EXTRA_REPLACING, true));
        // About half a second of idling and sleeping gives a wrongly sent uninstall report time to
        // arrive before the next check.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("INSTALL", server.install(USER, "1001"));
        assertEquals("INSTALL", offer(PUZZLE).isInstall);

        // A real removal takes the package off the device first, so whatever checks the package
        // manager sees it gone.
        shadowOf(app.getPackageManager()).removePackage(PUZZLE);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + PUZZLE)));
        await(() -> "UNINSTALL".equals(offer(PUZZLE).isInstall));
        assertEquals("UNINSTALL", server.install(USER, "1001"));
        // The in-progress row for an uninstalled app must offer to reinstall it.
        assertEquals("Reinstall", text(row(wall, ProcessingQuestFragment.class, 0), R.id.new_game_wall_tv_reward_coin_2_tv));
    }

    @Test
    public void withoutUsageAccessTheGuideOpensTheSettings() throws Exception {
        // With usage access refused, opening an offer must first go through the guide.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        startWall(true);
        ActivityController<OfferQuestActivity> wall = open(OfferQuestActivity.class);
        row(wall.get(), OfferQuestFragment.class, 0).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(OfferQuestGuideActivity.class.getName(), next.getComponent().getClassName());

        OfferQuestGuideActivity guide = Robolectric.buildActivity(OfferQuestGuideActivity.class, next).setup().get();
        // The guide's button opens the usage access settings for a result with request code 1101.
        guide.findViewById(R.id.new_game_wall_guide_button).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(guide).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.intent.getAction());
        assertEquals(1101, settings.requestCode);
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertTrue(overlay.isShowing());
        // The overlay shown above the settings must close within five seconds of looper time, and
        // the guide must finish with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(overlay.isShowing());
        assertTrue(guide.isFinishing());

        // back on the wall with access granted, the offer tapped before opens
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Resuming the wall with access granted must open the detail of the puzzle tapped before,
        // without a second tap.
        wall.pause().resume();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(OfferQuestWallDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(PUZZLE, detail.getStringExtra("OFFER_QUEST_CLICK_GAME_ID_SIGN"));
    }

    /** The one-minute limit of a first tap leaves a second offer's redirects and dialog alone. */
    @Test
    public void aSecondOfferTappedWithinTheMinuteKeepsItsRedirects() throws Exception {
        startWall(true);
        detail(PUZZLE).get().findViewById(R.id.new_game_wall_detail_earn_more_coins_button).performClick();
        // 30 s pass before the second tap, and 31 s after it. That is 61 s from the first tap,
        // past its minute, but only 31 s from the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        detail(WORDS).get().findViewById(R.id.new_game_wall_detail_earn_more_coins_button).performClick();
        WebView web = ReflectionHelpers.getField(OfferQuestManager.getInstance().getWallOperate(), "webView");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // The second offer's progress dialog must still be showing, even though the first tap's
        // minute has run out.
        assertTrue(latest instanceof ProgressDialog);
        assertTrue(latest.isShowing());
        String next = server.url() + "click-next";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);
        // A redirect met now must still be loaded by the web view, not stopped by the first tap's
        // expired limit.
        assertEquals(next, shadowOf(web).getLastLoadedUrl());
    }

    /** An offer whose answer has no per-day coins shows on the lists and detail pages of both orientations. */
    @Test
    public void offersWithoutPerDayCoinsShowEverywhere() throws Exception {
        server.setInstall(USER, "1002", "INSTALL");
        installApp(RUNNER);
        startWall(true);
        // perDayCoins is cleared on the loaded offers, matching an answer that leaves the field
        // out.
        offer(PUZZLE).perDayCoins = null;
        offer(RUNNER).perDayCoins = null;

        View detail = detail(PUZZLE).get().getWindow().getDecorView();
        // A missing per-day amount must read as zero coins, not fail the page.
        assertEquals("+0", text(detail, R.id.detail_step_2_coins_amount_tv));
        FragmentActivity wall = open(OfferQuestActivity.class).get();
        // The in-progress total must still be worked out with the per-day amount missing.
        assertEquals("150 coins left to earn", text(row(wall, ProcessingQuestFragment.class, 0), R.id.new_game_wall_msg_tv));

        OfferQuest.getInstance().showLandscape();
        FragmentActivity land = open(OfferQuestLandActivity.class).get();
        assertEquals("Demo Puzzle", text(row(land, OfferQuestLandFragment.class, 0), R.id.offer_quest_land_item_appname_iv));
        // This is called only to lay out and bind the first landscape in-progress row, which must
        // not throw with the amount missing.
        row(land, ProcessingLandQuestFragment.class, 0);
        Intent intent = new Intent(app, OfferQuestLandDetailActivity.class).putExtra("OFFER_QUEST_CLICK_GAME_ID_SIGN", PUZZLE);
        detail = Robolectric.buildActivity(OfferQuestLandDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        assertEquals("+0", text(detail, R.id.detail_step_2_coins_amount_tv));
    }

    /** With every offered app installed the list is empty: the in-progress pages wait for no load. */
    @Test
    public void inProgressPagesWaitOnlyForALoadUnderWay() throws Exception {
        // These are all eight apps the server offers. With every one installed, none remains to be
        // offered.
        for (String name : new String[]{"puzzle", "runner", "words", "farm", "cards", "bubbles", "racer", "chess"}) {
            installApp("standin.offer." + name);
        }
        startWall(true);
        assertTrue(OfferQuestManager.getInstance().getOffers().isEmpty());
        // Each in-progress page is hosted alone, with no wall screen that would have started a
        // load.
        for (Fragment page : new Fragment[]{new ProcessingQuestFragment(), new ProcessingLandQuestFragment()}) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // No load is under way, so neither page may show a loading dialog.
            assertFalse(dialog != null && dialog.isShowing());
        }
    }

    /** The portrait list's spacing also lays out under a layout manager that is not a linear one. */
    @Test
    public void listSpacingUnderAStaggeredGrid() {
        RecyclerView recycler = new RecyclerView(app);
        recycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Five cells of 100 px each in a two-column staggered grid, laid out in a 480 x 4000 box.
        // This exercises the decoration's non-linear path.
        recycler.addItemDecoration(new SpacingItemDecoration(app, 8, 1));
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(cell) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 4000);
        RecyclerView.LayoutManager layout = recycler.getLayoutManager();
        // With the values 8 and 1, the decoration gives child 1 a top gap of 8 dp, child 2 no top
        // gap, and the last child, 4, a bottom gap of 18 dp.
        assertEquals(SpacingItemDecoration.dpToPx(app, 8), layout.getTopDecorationHeight(recycler.getChildAt(1)));
        assertEquals(0, layout.getTopDecorationHeight(recycler.getChildAt(2)));
        assertEquals(SpacingItemDecoration.dpToPx(app, 18), layout.getBottomDecorationHeight(recycler.getChildAt(4)));
    }

    /** OfferQuest.show, then the screen it starts. */
    private <T extends FragmentActivity> ActivityController<T> open(Class<T> screen) {
        // The host app's call comes first. The screen is then built from the intent it started, so
        // extras set by show reach the activity.
        OfferQuest.getInstance().show(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Idling after setup lets the pages' posted loading finish before the caller reads them.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private ActivityController<OfferQuestWallDetailActivity> detail(String packageName) {
        // Detail pages take the offer's package name in this extra, which is how they find the
        // offer.
        Intent intent = new Intent(app, OfferQuestWallDetailActivity.class).putExtra("OFFER_QUEST_CLICK_GAME_ID_SIGN", packageName);
        return Robolectric.buildActivity(OfferQuestWallDetailActivity.class, intent).setup();
    }

    private static RecyclerView recycler(FragmentActivity activity, Class<? extends Fragment> page) {
        // Each page fragment's root view is its RecyclerView. A missing page fails the test
        // instead of returning null.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return (RecyclerView) fragment.getView();
            }
        }
        throw new AssertionError("no page " + page);
    }

    private static RecyclerView.Adapter list(FragmentActivity activity, Class<? extends Fragment> page) {
        return recycler(activity, page).getAdapter();
    }

    private static View row(FragmentActivity activity, Class<? extends Fragment> page, int position) {
        RecyclerView recycler = recycler(activity, page);
        // Rows only exist after a layout pass. The 4000 px height is tall enough to lay out every
        // row these tests read.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 4000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
