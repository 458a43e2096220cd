/*
 * Checks that a saved sign-in survives into a new UserSession built on the same Application, so
 * the data is persisted rather than kept only in the object.
 */
package com.evsavel.giftcommon.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;
import com.brimevia.gameservice.service.user.pojo.RemoteConfig;
import com.brimevia.gameservice.service.user.response.UserConfigResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @Test
    public void signInIsKeptForTheNextSession() {
        UserSession first = new UserSession(RuntimeEnvironment.getApplication());
        // A session with nothing saved has no user id but still returns a non-null user config.
        assertNull(first.getUser().userId);
        assertNotNull(first.getUserConfig());

        UserConfigResponse signIn = new UserConfigResponse();
        signIn.user = new FullyUserInfo();
        signIn.user.userId = "u42";
        signIn.user.coins = 300;
        signIn.remoteConfig = new RemoteConfig();
        first.save(signIn);

        // A separate instance, so these values can only come from what save stored.
        UserSession next = new UserSession(RuntimeEnvironment.getApplication());
        assertEquals("u42", next.getUser().userId);
        assertEquals(300, next.getUser().coins);
        assertNotNull(next.getRemoteConfig());
    }
}
