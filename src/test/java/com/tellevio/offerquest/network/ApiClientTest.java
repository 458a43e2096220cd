/*
 * Checks ApiClient against a local StubServer bound to a free port. Paths ending in "_install" get
 * a JSON body with code 200, and every other path gets HTTP 500. A shared counter of handled
 * requests shows that each call reaches the server exactly once, with no retry. The callback
 * stores the response or error in fields, which the test polls through OfferQuestTestCase.await.
 */
package com.tellevio.offerquest.network;

import static org.junit.Assert.assertEquals;

import com.tellevio.offerquest.OfferQuestTestCase;
import com.tellevio.offerquest.api.callback.ApiError;
import com.tellevio.offerquest.api.callback.ResponseCallback;
import com.tellevio.offerquest.api.response.BaseResponse;
import com.tellevio.offerquest.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import standin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /**
     * Atomic because handle runs on the server's threads while the test thread reads the count.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private StubServer server;
    private BaseResponse answer;
    private ApiError error;

    @Before
    public void setUp() throws Exception {
        // start(0) takes any free port; url() then supplies the matching address.
        server = new StubServer() {
            @Override
            protected Reply handle(Call call) {
                requests.incrementAndGet();
                return call.path.endsWith("_install") ? Reply.json(Collections.singletonMap("code", "200"))
                        : new Reply(500, "application/json", "{\"error\":\"down\"}".getBytes());
            }
        }.start(0);
        // The base URL is set before init, so the client is built against this server.
        AppConfig.setBaseUrl(server.url());
        ApiClient.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Each request goes out once, also with no user agent and no client name, and its answer reaches the caller. */
    @Test
    public void requestsGoOutOnceAndAnswersReachTheCaller() throws Exception {
        // Clearing the agent property and the client name covers building headers when neither has
        // a value.
        System.clearProperty("http.agent");
        ReflectionHelpers.setStaticField(AppConfig.class, "clientName", null);
        OfferInfo offer = new OfferInfo();
        offer.offerId = "1001";
        ApiClient.getInstance().reportInstall("user-1", offer, "INSTALL", callback());
        OfferQuestTestCase.await(() -> answer != null || error != null);
        assertEquals("200", answer.code);
        // A count of 1 means the successful call was not repeated.
        assertEquals(1, requests.get());

        ApiClient.getInstance().increaseCoins("user-1", "b", "1001", callback());
        OfferQuestTestCase.await(() -> error != null);
        // A 500 reply arrives through onFailure with that status as the error code.
        assertEquals(500, error.getErrorCode());
        // The failing call is also sent once; a retry would make this 3.
        assertEquals(2, requests.get());
    }

    /**
     * Every call gets a new callback, but all write the same two fields; after the first call
     * error is still null, so the second await waits for a fresh failure.
     */
    private ResponseCallback<BaseResponse> callback() {
        return new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response, Call call) {
                answer = response;
            }

            @Override
            public void onFailure(ApiError apiError, Call call) {
                error = apiError;
            }
        };
    }
}
