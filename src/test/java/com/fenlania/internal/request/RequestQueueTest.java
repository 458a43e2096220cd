/*
 * Tests RequestQueue through the public SurveySdk calls that feed it, and reads the queue directly
 * where the SDK hides it. The tests cover four things: the queue surviving a restart through what
 * it saves, a refused request dropping work, the server's sleep answer pausing the scheduler, and
 * adds from two threads at once. The session list under "TR Requests Key" is what the queue
 * persists, so the assertions read it to see what is still pending. tearDown empties the singleton
 * and stops the server, because every test shares that one queue.
 */
package com.fenlania.internal.request;

import static com.fenlania.api.SurveySdkTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlania.api.SurveySdk;
import com.fenlania.internal.request.model.Request;
import com.fenlania.internal.util.Session;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SurveyServerStub;

@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest {
    private final SurveyServerStub server = new SurveyServerStub("app-key");

    @After
    public void tearDown() {
        RequestQueue.getInstance().stopScheduler();
        RequestQueue.getInstance().clearQueue();
        server.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void queuedRequestsOutliveARestart() throws Exception {
        // no server: the failing version check holds the queue
        SurveySdk.init("app-key", RuntimeEnvironment.getApplication());
        SurveySdk.getInstance().setUserId("alice");
        SurveySdk.getInstance().setRewards(Collections.singletonList("gold"));

        // A second instance made with the private constructor plays the part of the queue after a
        // process restart. Whatever its `queue` field holds can only have been loaded from what
        // the singleton saved.
        Constructor<RequestQueue> restart = RequestQueue.class.getDeclaredConstructor();
        restart.setAccessible(true);
        Field queue = RequestQueue.class.getDeclaredField("queue");
        queue.setAccessible(true);
        List<Request> restored = (List<Request>) queue.get(restart.newInstance());
        // init, setUserId and setRewards each queue one request, in this order. With no server
        // running, the version check keeps failing, so all three are still pending.
        assertEquals(Arrays.asList("versions", "device_players", "rewards"), routes(restored));
        // The restored device_players request still carries a SurveyCallback. This means callbacks
        // are rebuilt on load, not lost.
        assertTrue(restored.get(1).getCallback() instanceof SurveyCallback);
    }

    @Test
    public void notFoundDropsTheRequestAndUnauthorizedClearsTheQueue() throws Exception {
        server.start(18303);
        SurveySdk.init("app-key", RuntimeEnvironment.getApplication());
        // An extra "offers" request is queued right after init, ahead of the user's requests, so
        // the test can see how the server's answer to it affects the rest.
        RequestQueue.getInstance().addRequest(new Request("offers", Request.TRRequestHTTPType.TRRequestHTTPTypeGET,
                new HashMap<String, String>(), null, true));
        SurveySdk.getInstance().setUserId("alice");
        SurveySdk.getInstance().setRewards(Collections.singletonList("gold"));
        // Waiting for the first reward ensures everything queued under the good key has been sent
        // before the key changes.
        await(() -> server.rewards("alice").size() == 1);

        // Re-initialising with a key the server does not accept makes the next version check and
        // rewards call fail.
        SurveySdk.init("wrong-key", RuntimeEnvironment.getApplication());
        SurveySdk.getInstance().setRewards(Collections.singletonList("gems"));
        SurveySdk.getInstance().setRewards(Collections.singletonList("coins"));
        // Waits until nothing is left in the persisted queue, whether it was sent or dropped.
        await(() -> Session.getFromSession("TR Requests Key", ArrayList.class).isEmpty());
        // "offers" appears once, and the queue still goes on to device_players and rewards. After
        // the wrong key, only one "rewards" reaches the server; the "coins" call is gone because
        // clearing the queue removed it unsent.
        assertEquals(Arrays.asList("versions", "offers", "device_players", "rewards", "versions", "rewards"),
                server.routes());
    }

    @Test
    public void shouldSleepHoldsTheQueueUntilTheNextStart() throws Exception {
        server.start(18303);
        // With sleep on, the server's answer to the version check tells the queue to stop sending.
        server.setSleep(true);
        SurveySdk.init("app-key", RuntimeEnvironment.getApplication());
        SurveySdk.getInstance().setUserId("alice");
        await(() -> server.routes().size() == 1);
        // 2.5 s is long enough for queued requests to go out if the queue were still running. Only
        // "versions" must have been seen.
        Thread.sleep(2500);
        assertEquals(Collections.singletonList("versions"), server.routes());

        server.setSleep(false);
        // A fresh init with sleep off restarts the scheduler, so the held device_players request
        // is finally sent.
        SurveySdk.init("app-key", RuntimeEnvironment.getApplication());
        await(() -> server.routes().contains("device_players"));
    }

    @Test
    public void requestsAddedFromTwoThreadsAreAllKept() throws Exception {
        SurveySdk.init("app-key", RuntimeEnvironment.getApplication());
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        Runnable rewards = () -> {
            try {
                // Two threads each add 150 requests with no server running, so nothing leaves the
                // queue while it is counted.
                for (int i = 0; i < 150; i++) {
                    RequestQueue.getInstance().addRequest(new Request("rewards", Request.TRRequestHTTPType.TRRequestHTTPTypePOST,
                            new HashMap<String, String>(), null, true));
                }
            } catch (Throwable t) {
                errors.add(t);
            }
        };
        Thread other = new Thread(rewards);
        other.start();
        rewards.run();
        other.join();
        assertEquals(Collections.emptyList(), errors);
        // 301 is 150 + 150 from the two threads, plus the version check that init queued, as the
        // first test shows.
        assertEquals(301, Session.getFromSession("TR Requests Key", ArrayList.class).size());
    }

    private static List<String> routes(List<Request> requests) {
        List<String> routes = new ArrayList<>();
        for (Request request : requests) {
            routes.add(request.getRoute());
        }
        return routes;
    }
}
