package gift.wallet.modules.offerwall2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;
import com.brimevia.gameservice.service.user.pojo.RemoteConfig;
import com.fenvero.videofeed.activity.VideoFeedVerticalActivity;
import com.tellevio.offerquest.OfferQuest;
import com.tellevio.offerquest.ui.activity.OfferQuestActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gift.wallet.StandInGame;
import gift.wallet.modules.preferences.UserDataStore;
import standin.OfferServerStub;

@RunWith(RobolectricTestRunner.class)
public class OfferWallManagerTest {
    private final OfferServerStub server = new OfferServerStub();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startsTheOfferQuestThenOpensItAndTheVideoFeed() throws Exception {
        server.start(OfferServerStub.PORT);
        FullyUserInfo user = new FullyUserInfo();
        user.userId = "u1";
        UserDataStore.getInstance().setUserInfo(user);
        UserDataStore.getInstance().setRemoteConfig(new RemoteConfig());
        Activity activity = Robolectric.setupActivity(Activity.class);

        OfferWallManager.getInstance().init(activity);
        StandInGame.loopUntil(() -> OfferQuest.getInstance().isReady());
        OfferWallManager.getInstance().showOfferQuest();
        assertEquals(OfferQuestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        OfferWallManager.getInstance().openVideoFeed();
        assertEquals(VideoFeedVerticalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
