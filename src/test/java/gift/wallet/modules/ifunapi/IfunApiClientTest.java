/*
 * Calls IfunApiClient.pullGameWall against an IfunServerStub started on that stub's port for each
 * test. The shared callback stores either the response or the IfunApiError into a one-slot array,
 * and pull waits until that slot is filled. Errors are checked through their toString text, which
 * carries the code and the messages.
 */
package gift.wallet.modules.ifunapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gift.wallet.StandInGame;
import gift.wallet.modules.ifunapi.response.PullGameWallResponse;
import gift.wallet.modules.preferences.UserDataStore;
import retrofit2.Call;
import standin.IfunServerStub;

/** The game-wall pull against the ifun server stand-in, on the port the app's setting names. */
@RunWith(RobolectricTestRunner.class)
public class IfunApiClientTest {
    private final IfunServerStub server = new IfunServerStub();
    /**
     * A one-element array gives the anonymous callback a slot it can write into while the field
     * itself stays final.
     */
    private final Object[] result = new Object[1];
    private final ApiCallback<PullGameWallResponse> callback = new ApiCallback<PullGameWallResponse>() {
        @Override
        public void onSuccess(PullGameWallResponse data, Call call) {
            result[0] = data;
        }

        @Override
        public void onError(IfunApiError error, Call call) {
            result[0] = error;
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start(IfunServerStub.PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A new install's first session: the stored user has no device token yet. */
    private Object pull(String userId) throws InterruptedException {
        FullyUserInfo user = new FullyUserInfo();
        user.userId = userId;
        UserDataStore.getInstance().setUserInfo(user);
        // Cleared before each call, because the loop below stops at the first non-null value and
        // would otherwise return the previous result.
        result[0] = null;
        IfunApiClient.getInstance().pullGameWall(userId, callback);
        StandInGame.loopUntil(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void pullGivesPictureAndIconOffers() throws Exception {
        PullGameWallResponse response = (PullGameWallResponse) pull("u1");
        assertEquals(2, response.picGameOffers.size());
        assertEquals(3, response.iconGameOffers.size());
        assertEquals("Demo Castle", response.picGameOffers.get(0).i);
        assertEquals(2, response.iconGameOffers.get(0).type);
        // The offer URL keeps its <user_id> and <gaid> placeholders unfilled in the response.
        assertTrue(response.iconGameOffers.get(0).url.endsWith("user_id=<user_id>&gaid=<gaid>"));
    }

    @Test
    public void errorsCarryTheServerStatusOrTheNetworkCode() throws Exception {
        // No user id: the server refuses with 400 and its own message.
        String refused = pull("").toString();
        assertTrue(refused, refused.contains("mErrorCode=400") && refused.contains("mServerMessage='missing user_id'"));

        server.stop();
        String unreachable = pull("u1").toString();
        // Once the server is gone, the error carries the client's own code and user-facing message
        // instead of an HTTP status.
        assertTrue(unreachable, unreachable.contains("mErrorCode=12306")
                && unreachable.contains("mUserMessage='Network error. Please check your connection.'"));
    }
}
