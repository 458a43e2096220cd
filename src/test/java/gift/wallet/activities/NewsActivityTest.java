package gift.wallet.activities;

import static gift.wallet.activities.BalanceActivityTest.rowText;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.service.game.GameService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gift.wallet.R;
import gift.wallet.StandInGame;
import gift.wallet.util.DateUtils;
import standin.GameServerStub;

/** News: the server's notifications, newest first, each with its time and message. */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {
    private final GameServerStub server = new GameServerStub();

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theNotificationsShowNewestFirstWithTimeAndMessageInTheirPlaces() throws Exception {
        server.start(GameServerStub.PORT);
        String userId = StandInGame.signIn().user.userId;
        Object[] drawn = new Object[1];
        ServiceFactory.create(GameService.class).playLuckyDraw(userId, r -> drawn[0] = r);
        StandInGame.loopUntil(() -> drawn[0] != null);
        int reward = server.user(userId).coins;
        long ordered = BalanceActivityTest.winACard(server, userId).order.timestamp;

        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        RecyclerView list = news.findViewById(R.id.news_recyclerview);
        StandInGame.loopUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(news.getString(R.string.new_order_desc, "gift_card_5"), rowText(list, 0, R.id.news_tv_message));
        assertEquals(DateUtils.formatDateTime(ordered), rowText(list, 0, R.id.news_tv_time));
        assertEquals(news.getString(R.string.new_balance_desc, -50, "crane_machine"), rowText(list, 1, R.id.news_tv_message));
        assertEquals(news.getString(R.string.new_balance_desc, reward, "lucky_draw"), rowText(list, 2, R.id.news_tv_message));
    }
}
