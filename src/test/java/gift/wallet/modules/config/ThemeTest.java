/*
 * Tests ThemeManager's lookups by resource name. With no theme downloaded, each lookup returns the
 * app's own resource value. After a sign-in, ThemeDownloader lists theme URLs: the first, "ice",
 * counts as up to date, while the second, "vegas", needs a download. Downloading it notifies the
 * ThemeManager listeners and then the download's onSuccess. From then on colours, bitmaps and
 * dimensions come from the unpacked theme, while keys the theme lacks keep their fallback value.
 */
package gift.wallet.modules.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import gift.wallet.R;
import gift.wallet.StandInGame;
import gift.wallet.modules.listener.ThemeListener;
import standin.GameServerStub;

/** Theme lookups, their fall-back to the app's resources, and a theme download from the server. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    private GameServerStub server;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * ThemeManager is a singleton, so the listener added below is removed again once the download
     * is done.
     */
    private final ThemeManager themes = ThemeManager.getInstance();

    @Before
    public void setUp() throws Exception {
        server = (GameServerStub) new GameServerStub().start(GameServerStub.PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void shippedThemeFallsBackToAppResources() {
        assertEquals(app.getResources().getColor(R.color.home_bg_start_color), themes.getColor("home_bg_start_color"));
        assertEquals("0.62", themes.getString2("game_times_text_rate"));
        // The dimension is compared as a float with a 0.01 tolerance.
        assertEquals(app.getResources().getDimension(R.dimen.game_count_down_text_size),
                themes.getDimension2("game_count_down_text_size"), 0.01f);
    }

    @Test
    public void downloadedThemeUnpacksAndWins() throws Exception {
        StandInGame.signIn();
        String[] urls = ThemeDownloader.getInstance().getThemeUrls();
        assertTrue(themes.isThemeUpToDate(urls[0], "ice"));
        assertFalse(themes.isThemeUpToDate(urls[1], "vegas"));

        List<String> events = new ArrayList<>();
        ThemeListener listener = () -> events.add("changed");
        themes.addListener(listener);
        // Downloads the theme at index 1, matching urls[1] checked above.
        ThemeDownloader.getInstance().download(1, new ThemeDownloader.DownloadListener() {
            @Override
            public void onSuccess(String name) {
                events.add(name);
            }

            @Override
            public void onProgress(String name, int progress) {
            }

            @Override
            public void onError(String name) {
                events.add("error");
            }
        });
        // Two events are expected: the listener's "changed" and onSuccess's theme name. An onError
        // would also add one, so the order check below tells the cases apart.
        StandInGame.loopUntil(() -> events.size() == 2);
        themes.removeListener(listener);

        // The listener fires before the download's own success callback.
        assertEquals("[changed, vegas]", events.toString());
        assertTrue(themes.isThemeUpToDate(urls[1], "vegas"));
        assertEquals(Color.parseColor("#FFB71C1C"), themes.getColor("home_bg_start_color"));
        // The theme leaves this string unset, so it keeps the same fallback value as before the
        // download.
        assertEquals("0.62", themes.getString2("game_times_text_rate"));
        assertTrue(shadowOf(themes.loadBitmap("home_cover_spin_default1")).getCreatedFromPath()
                .endsWith("theme/vegas/xxhdpi/home_cover_spin_default1.png"));
        // The theme gives 16 scaled by scaledDensity, that is 16 sp in pixels, instead of the
        // app's dimen resource.
        assertEquals(app.getResources().getDisplayMetrics().scaledDensity * 16,
                themes.getDimension2("game_count_down_text_size"), 0.01f);
    }
}
