/*
 * Shows the user's balance history as a vertical list loaded from the game service. onCreateView
 * builds the adapter over one shared list, binds the list and swipe-refresh views, and then starts
 * the first load. Every load works the same way, whether it is the first one, a pull-to-refresh or
 * a retry from the error dialog: it empties the list, shows the spinner and refills the list from
 * the response. Page start and end are reported to analytics on resume and pause.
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

import com.brimevia.gameservice.api.ApiCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.net.GameServiceException;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.response.BalanceResponse;
import com.brimevia.gameservice.service.user.pojo.BalanceRecord;
import com.umeng.analytics.MobclickAgent;

import gift.wallet.R;
import gift.wallet.adapter.BalanceAdapter;
import gift.wallet.modules.ifunapi.VoidCallback;
import gift.wallet.modules.preferences.UserDataStore;
import gift.wallet.util.DateUtils;
import gift.wallet.util.ErrorDialogs;
import gift.wallet.views.holder.WalletRecord;

import java.util.ArrayList;
import java.util.List;

public class BalanceFragment extends Fragment {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private List<WalletRecord> balanceItems;
    private BalanceAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_balance, null);
        // initAdapter and bindViews must both run before setupList, because its first loadRecords
        // call clears balanceItems, notifies the adapter and drives refreshLayout.
        initAdapter();
        bindViews(view);
        setupList();
        return view;
    }

    private void initAdapter() {
        // loadRecords changes this list in place and never replaces it, then calls
        // notifyDataSetChanged on the adapter built over it.
        balanceItems = new ArrayList<>();
        adapter = new BalanceAdapter(getActivity(), balanceItems);
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.balance_recycleview);
        refreshLayout = view.findViewById(R.id.balance_swiperefreshlayout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.balance_swipe_color));
    }

    private void setupList() {
        // The request starts before the layout manager and adapter are attached. The results only
        // change balanceItems, so they are shown once the adapter is in place.
        loadRecords();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecords();
            }
        });
    }

    /**
     * Maps one server record to a row. change and balance pass through as the change and amount,
     * reason becomes the source, and timestamp is formatted by DateUtils.formatMonthDay.
     */
    private WalletRecord toBalanceItem(BalanceRecord record) {
        WalletRecord item = new WalletRecord();
        item.setChange(record.change);
        item.setSource(record.reason);
        item.setTime(DateUtils.formatMonthDay(record.timestamp));
        item.setAmount(record.balance);
        return item;
    }

    private void loadRecords() {
        // Clearing before the request leaves the list empty while it loads, and still empty if the
        // load fails.
        refreshLayout.setRefreshing(true);
        balanceItems.clear();
        adapter.notifyDataSetChanged();

        ServiceFactory.create(GameService.class)
                .getBalance(UserDataStore.getInstance().getUserId(), 200, 0L, new ApiCallback<BalanceResponse>() {
                    @Override
                    public void onSuccess(BalanceResponse response) {
                        refreshLayout.setRefreshing(false);
                        // A null records field leaves the list empty without any error. Otherwise
                        // rows are appended in the order the response gives them.
                        if (response.records != null) {
                            for (BalanceRecord record : response.records) {
                                balanceItems.add(toBalanceItem(record));
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(GameServiceException error) {
                        refreshLayout.setRefreshing(false);
                        // The dialog's completion callback calls loadRecords again. Each time the
                        // dialog completes, the list is cleared and requested again.
                        ErrorDialogs.showServiceErrorDialog(getActivity(), error, new VoidCallback() {
                            @Override
                            public void onComplete() {
                                loadRecords();
                            }
                        });
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This page name matches the one in onPause, so the start and end events pair up.
        MobclickAgent.onPageStart("BalanceFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BalanceFragment");
    }
}
