/*
 * Shares the user's invite through three targets and checks the intent each one starts and that
 * the listener reports each success in order. The invite code is set on the shared session
 * singleton so each message can be checked to contain it.
 */
package com.evsavel.giftcommon.social.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evsavel.giftcommon.session.UserSession;
import com.evsavel.giftcommon.social.listener.ShareListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    @Test
    public void sharesTheInviteBySmsMailAndFacebook() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ShareHelper reads the code from the session singleton, so it is set there rather than
        // passed in.
        UserSession.getInstance().getUser().inviteCode = "AB12CD";
        List<String> results = new ArrayList<>();
        ShareListener listener = (success, target) -> results.add(success + " " + target);

        ShareHelper.share(activity, ShareHelper.ShareTarget.SHARE_TO_MESSAGE, listener);
        // Each share starts one activity; getNextStartedActivity consumes it, so the next call
        // reads the following intent.
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("AB12CD"));

        ShareHelper.share(activity, ShareHelper.ShareTarget.SHARE_TO_EMAIL, listener);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals("mailto:", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("AB12CD"));

        ShareHelper.share(activity, ShareHelper.ShareTarget.SHARE_TO_FACEBOOK, listener);
        Intent facebook = shadowOf(activity).getNextStartedActivity();
        // The third target opens a web sharer URL whose u parameter is a URL-encoded https link.
        assertTrue(facebook.getDataString().startsWith("https://www.facebook.com/sharer/sharer.php?u=https%3A%2F%2F"));
        // One result per share, in call order, each pairing the success flag with the target.
        assertEquals("[true SHARE_TO_MESSAGE, true SHARE_TO_EMAIL, true SHARE_TO_FACEBOOK]", results.toString());
    }
}
