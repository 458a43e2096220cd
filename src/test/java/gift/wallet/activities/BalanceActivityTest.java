package gift.wallet.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.pojo.CranemachineGameInfo;
import com.brimevia.gameservice.service.game.response.CranemachinePlayGameResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import gift.wallet.R;
import gift.wallet.StandInGame;
import standin.GameServerStub;

/** Balance and my gifts: the server's records and orders in two tabs, the empty text, pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class BalanceActivityTest {
    private final GameServerStub server = new GameServerStub();

    @After
    public void stopServer() {
        server.stop();
    }

    static String rowText(RecyclerView list, int row, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    static void pullToRefresh(SwipeRefreshLayout layout) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    /** Has the server give the user a card from the crane machine (its order and notifications). */
    static CranemachinePlayGameResponse winACard(GameServerStub server, String userId) throws InterruptedException {
        server.user(userId).coins += 50;
        CranemachineGameInfo play = new CranemachineGameInfo();
        play.hookPrice = 50;
        play.sku = "gift_card_5";
        CranemachinePlayGameResponse[] won = new CranemachinePlayGameResponse[1];
        ServiceFactory.create(GameService.class).growCraneMachine(userId, play, r -> won[0] = r);
        StandInGame.loopUntil(() -> won[0] != null);
        return won[0];
    }

    @Test
    public void balanceListsTheRecordsGiftsShowTheEmptyTextUntilAnOrderComesAndAPullAsksAgain() throws Exception {
        server.start(GameServerStub.PORT);
        String userId = StandInGame.signIn().user.userId;
        Object[] done = new Object[1];
        ServiceFactory.create(GameService.class).playLuckyDraw(userId, r -> done[0] = r);
        StandInGame.loopUntil(() -> done[0] != null);
        int reward = server.user(userId).coins;

        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        RecyclerView records = balance.findViewById(R.id.balance_recycleview);
        RecyclerView gifts = balance.findViewById(R.id.mygifts_recyclerview);
        StandInGame.loopUntil(() -> records.getAdapter().getItemCount() == 1
                && balance.findViewById(R.id.gifts_nodata_tv).getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(reward), rowText(records, 0, R.id.balance_tv_change));
        assertEquals("Lucky Draw", rowText(records, 0, R.id.balance_tv_from));
        assertEquals(View.GONE, gifts.getVisibility());

        winACard(server, userId);

        pullToRefresh(balance.findViewById(R.id.mygifts_swiperefreshlayout));
        pullToRefresh(balance.findViewById(R.id.balance_swiperefreshlayout));
        StandInGame.loopUntil(() -> gifts.getAdapter().getItemCount() == 1 && records.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, balance.findViewById(R.id.gifts_nodata_tv).getVisibility());
        assertEquals("gift_card_5", rowText(gifts, 0, R.id.mygifts_tv_gift));
        assertEquals("-50", rowText(records, 0, R.id.balance_tv_change));
        assertEquals(String.valueOf(reward), rowText(records, 0, R.id.balance_tv_amount));
    }
}
