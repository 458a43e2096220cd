/*
 * Shows the user's gift orders in a pull-to-refresh list, with a text view that replaces the list
 * when there are none. onCreateView builds the shared orders list and its adapter, binds the views
 * and then calls setupList, which starts the first load and wires the swipe gesture to loadGifts.
 * loadGifts empties the list and requests the orders for the stored user id from GameService. It
 * then maps each Order to a MyGiftRecord and toggles the empty text and the list. On failure an
 * error dialog offers to reload. Page start and end are reported to MobclickAgent on resume and
 * pause.
 */
package gift.wallet.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimevia.gameservice.api.ApiCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.net.GameServiceException;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.response.OrdersResponse;
import com.brimevia.gameservice.service.user.pojo.Order;
import com.umeng.analytics.MobclickAgent;

import gift.wallet.R;
import gift.wallet.adapter.MyGiftsAdapter;
import gift.wallet.modules.ifunapi.VoidCallback;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.util.DateUtils;
import gift.wallet.util.ErrorDialogs;
import gift.wallet.views.holder.MyGiftRecord;

import java.util.ArrayList;
import java.util.List;

public class MyGiftsFragment extends Fragment {
    private RecyclerView recyclerView;
    /**
     * The same list instance is handed to the adapter, so it is only ever mutated in place and
     * followed by notifyDataSetChanged; assigning a new list would leave the adapter showing the
     * old one.
     */
    private List<MyGiftRecord> orders;
    private MyGiftsAdapter giftAdapter;
    private SwipeRefreshLayout refreshLayout;

    private TextView emptyView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = View.inflate(getActivity(), R.layout
                .fragment_mygifts, null);
        // initData must run before setupList, because loadGifts uses both orders and giftAdapter.
        initData();
        bindViews(layout);
        setupList();
        return layout;
    }

    private void initData() {
        orders = new ArrayList<>();
        giftAdapter = new MyGiftsAdapter(getActivity(), orders);
    }

    private void bindViews(View layout) {
        recyclerView = layout.findViewById(R.id.mygifts_recyclerview);
        refreshLayout = layout.findViewById(R.id.mygifts_swiperefreshlayout);
        emptyView = layout.findViewById(R.id.gifts_nodata_tv);
    }

    private void setupList() {
        // The first load starts before the layout manager and adapter are attached. It shows the
        // spinner and clears the list at once, so refreshLayout must already be bound.
        loadGifts();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager
                .VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(giftAdapter);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.balance_swipe_color));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadGifts();
            }
        });

    }

    /**
     * Copies name and status unchanged and formats the order timestamp as month and day through
     * DateUtils.
     */
    private MyGiftRecord toItem(Order order) {
        MyGiftRecord result = new MyGiftRecord();
        result.setGift(order.name);
        result.setTime(DateUtils.formatMonthDay(order.timestamp));
        result.setStatus(order.status);
        return result;
    }

    private void loadGifts() {
        // 显示转菊花(刷新圈)
        refreshLayout.setRefreshing(true);

        // Old entries are cleared and the adapter notified before the request, so stale rows
        // disappear while the spinner shows.
        orders.clear();
        giftAdapter.notifyDataSetChanged();

        String uid = UserDataStore.getInstance().getUserId();
        ServiceFactory.create(GameService.class).getOrders(uid, 100,
                0L, new ApiCallback<OrdersResponse>() {
                    @Override
                    public void onSuccess(OrdersResponse result) {
                        refreshLayout.setRefreshing(false);
                        // A null orders array is handled like an empty one, which leads to the
                        // empty-text branch below.
                        if (result.orders != null) {
                            for (Order order : result.orders) {
                                orders.add(toItem(order));
                            }
                        }

                        // orders is created in initData and never reassigned, so in practice only
                        // the size check decides the branch: zero shows the empty text, anything
                        // else shows the list.
                        if (orders == null || orders.size() == 0) {
                            if (emptyView != null && recyclerView != null) {
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            if (emptyView != null && recyclerView != null) {
                                emptyView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        }
                        // One notify after all rows are added refreshes the whole list at once.
                        giftAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(GameServiceException error) {
                        // Completing the dialog calls loadGifts again, which shows the spinner and
                        // clears the list again, so each failure can lead to another attempt.
                        ErrorDialogs.showServiceErrorDialog(getActivity(), error, new VoidCallback() {
                            @Override
                            public void onComplete() {
                                loadGifts();
                            }
                        });
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name passed here must match the one passed to onPageEnd so the two calls pair
        // up.
        MobclickAgent.onPageStart("MyGiftsFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyGiftsFragment");
    }
}
