/*
 * Shows the user's notifications as a pull-to-refresh list above the coin balance. onCreate first
 * creates the shared list and adapter, then looks up the views, then wires them and starts the
 * first load. loadNotifications needs both the adapter and the refresh layout, so this order must
 * be kept. Each load empties the list, asks the game service for notifications, turns each
 * returned one into a NewsRecord and notifies the adapter. An error offers a retry that runs the
 * whole load again.
 */
package gift.wallet.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimevia.gameservice.api.ApiCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.net.GameServiceException;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.response.FetchNotificationResponse;
import com.brimevia.gameservice.service.game.pojo.Notification;

import gift.wallet.R;
import gift.wallet.adapter.NewsAdapter;
import gift.wallet.modules.ifunapi.VoidCallback;
import gift.wallet.modules.model.PlayDefaultClickSoundEvent;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.util.DateUtils;
import gift.wallet.util.ErrorDialogs;
import gift.wallet.views.holder.NewsRecord;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 新闻列表、礼品订单的记录
 */
public class NewsActivity extends WalletActivity {

    private TextView coinsText;

    private ImageView backIcon;
    /**
     * The list the adapter is built from. loadNotifications clears and refills it, and must call
     * notifyDataSetChanged after each change so the view matches.
     */
    private List<NewsRecord> notifications;
    private NewsAdapter notificationAdapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        initData();
        findViews();
        setupViews();
    }

    private void initData() {
        notifications = new ArrayList<>();
        notificationAdapter = new NewsAdapter(this, notifications);
    }

    private void findViews() {
        coinsText = findViewById(R.id.header_coins_tv);
        backIcon = findViewById(R.id.back_home_iv);
        recyclerView = findViewById(R.id.news_recyclerview);
        refreshLayout = findViewById(R.id.news_swiperefreshlayout);
    }

    private void setupViews() {
        // The coin count is written once at creation and is not updated while the screen is open.
        coinsText.setText(String.valueOf(UserDataStore.getInstance().getCoins()));
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                // Posts a click-sound event on the default EventBus before closing the screen.
                EventBus.getDefault().post(new PlayDefaultClickSoundEvent());
                finish();
            }
        });

        // Starts before the adapter is attached to the RecyclerView. The results arrive later
        // through the callback, which notifies the adapter then.
        loadNotifications();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(notificationAdapter);

        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.news_swipe));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNotifications();
            }
        });
    }

    private NewsRecord buildNotificationItem(Notification notification) {
        NewsRecord item = new NewsRecord();
        item.setTime(DateUtils.formatDateTime(notification.timestamp));

        // A notification with an order gets the order message, and one with a balance record gets
        // the balance message. When both are present, the balance message replaces the order
        // message. With neither, only the time is set.
        if (notification.order != null) {
            item.setMessage(getString(R.string.new_order_desc, notification.order.name));
        }
        if (notification.balanceRecord != null) {
            item.setMessage(getString(R.string.new_balance_desc, notification.balanceRecord.change, notification.balanceRecord.reason));
        }

        return item;
    }

    private void loadNotifications() {
        refreshLayout.setRefreshing(true);

        // The list is emptied and the adapter notified before the request. Old items vanish at
        // once, and a successful response fills an empty list instead of adding duplicates.
        notifications.clear();
        notificationAdapter.notifyDataSetChanged();

        ServiceFactory.create(GameService.class).getNotifications(UserDataStore.getInstance().getUserId(),
                100, 0L, new ApiCallback<FetchNotificationResponse>() {
                    @Override
                    public void onSuccess(FetchNotificationResponse response) {
                        // On an answer the refresh indicator is turned off only when it carries a
                        // list.
                        if (response != null && response.notifications != null) {
                            refreshLayout.setRefreshing(false);
                            for (Notification n : response.notifications) {
                                notifications.add(buildNotificationItem(n));
                            }
                            notificationAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(GameServiceException e) {
                        // The retry goes back through loadNotifications, which turns the indicator
                        // on and clears the list again.
                        refreshLayout.setRefreshing(false);
                        ErrorDialogs.showServiceErrorDialog(NewsActivity.this, e, new VoidCallback() {
                            @Override
                            public void onComplete() {
                                loadNotifications();
                            }
                        });
                    }
                });
    }
}
