/*
 * Runs the survey SDK against a local SurveyServerStub under Robolectric and checks what the host
 * app observes: listener callbacks, the survey wall intent and rewards reaching the server. Each
 * test starts the server, calls init and sets the user, then registers a listener that records
 * every callback in `heard`. The static `await` polls by idling the main looper, because the SDK's
 * answers arrive as posted callbacks. tearDown empties the shared RequestQueue singleton so that
 * no request carries over into the next test.
 */
package com.fenlania.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fenlania.internal.request.RequestQueue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SurveyServerStub;

@RunWith(RobolectricTestRunner.class)
public class SurveySdkTest {
    /**
     * The server is built with the same key that setUp later passes to init, so its requests are
     * answered instead of refused.
     */
    private final SurveyServerStub server = new SurveyServerStub("app-key");
    private final List<String> heard = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The server must be listening before init, because init sends the first request at once.
        server.start(18303);
        app = RuntimeEnvironment.getApplication();
        // Alice gets surveys on the server before the SDK first asks, so the first callback heard
        // is "available".
        server.setSurveys("alice", 2);
        SurveySdk.init("app-key", app);
        SurveySdk.getInstance().setUserId("alice");
        SurveySdk.getInstance().setListener(new SurveyListener() {
            @Override
            public void onSurveyAvailable() {
                heard.add("available");
            }

            @Override
            public void onSurveyNotAvailable() {
                heard.add("not available");
            }
        });
    }

    @After
    public void tearDown() {
        // RequestQueue is a singleton that outlives each test. Its scheduler stops first so
        // nothing is sent while the queue is cleared, and only then does the server go down.
        RequestQueue.getInstance().stopScheduler();
        RequestQueue.getInstance().clearQueue();
        server.stop();
    }

    @Test
    public void listenerHearsWhetherTheUserHasSurveys() throws Exception {
        assertTrue(SurveySdk.getInstance().isInitialized());
        // Exactly one callback is expected for alice before the user changes. Waiting here keeps
        // the order of the two entries fixed.
        await(() -> heard.size() == 1);
        // No surveys are set for bob on the server, so the second callback must be "not
        // available".
        SurveySdk.getInstance().setUserId("bob");
        await(() -> heard.size() == 2);
        assertEquals(Arrays.asList("available", "not available"), heard);
    }

    @Test
    public void showSurveysOpensTheOfferAndRewardsAreSent() throws Exception {
        SurveySdk.getInstance().showSurveys();
        SurveySdk.getInstance().setRewards(Arrays.asList("gold", "gems"));
        // Waits for both the started activity and both rewards. Either can come first, since one
        // is opened on the main thread and the other is sent through the request queue.
        await(() -> shadowOf(app).peekNextStartedActivity() != null && server.rewards("alice").size() == 2);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.url() + "supply_api/survey_wall?user_identifier=alice", opened.getDataString());
        assertEquals(Arrays.asList("gold", "gems"), server.rewards("alice"));
    }

    /** Runs what was posted to the main thread until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 50 ms for up to 15000 ms, about 300 rounds. Each round idles the main looper
        // before reading the condition, so callbacks posted there run first.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }
}
