package gift.wallet.activities;

import static gift.wallet.activities.BalanceActivityTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gift.wallet.R;
import gift.wallet.StandInGame;
import gift.wallet.modules.preferences.UserDataStore;
import standin.IfunServerStub;

/** Game wall: the ifun offers in picture, header and icon rows; a tap opens the offer's link. */
@RunWith(RobolectricTestRunner.class)
public class GameWallActivityTest {
    private final IfunServerStub server = new IfunServerStub();

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theOffersShowInTheirRowTypesAndATapOpensTheLinkWithTheIdsFilledIn() throws Exception {
        server.start(IfunServerStub.PORT);
        FullyUserInfo user = new FullyUserInfo();
        user.userId = "u-7";
        user.deviceToken = "token-7";
        UserDataStore.getInstance().setUserInfo(user);

        GameWallActivity wall = Robolectric.buildActivity(GameWallActivity.class).setup().get();
        RecyclerView list = wall.findViewById(R.id.recycler_game_wall);
        StandInGame.loopUntil(() -> list.getAdapter() != null);
        assertEquals(View.GONE, wall.findViewById(R.id.progressBar).getVisibility());
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.append(list.getAdapter().getItemViewType(i));
        }
        assertEquals("001222", types.toString());
        assertEquals("Demo Castle", rowText(list, 0, R.id.tv_game_title));

        list.getChildAt(0).findViewById(R.id.container_game_wall).performClick();
        StandInGame.loopUntil(() -> shadowOf(wall).peekNextStartedActivity() != null);
        assertEquals("market://details?id=standin.game.castle", shadowOf(wall).getNextStartedActivity().getDataString());
    }
}
