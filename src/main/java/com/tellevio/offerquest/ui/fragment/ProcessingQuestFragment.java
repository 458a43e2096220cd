/*
 * Portrait list of quests in progress, backed by the offers of the OfferQuestManager singleton and
 * shown through ProcessingQuestAdapter with an inset divider between rows. The base class inflates
 * processingquest_fragment, and this class wraps it in a ProcessingListHolder before
 * setupRecyclerView attaches the layout manager, divider and adapter. No data request is made
 * here: the manager's isLoading flag only decides whether a loading dialog appears. The
 * EventMessage types handled later refill the adapter and close that dialog.
 */
package com.tellevio.offerquest.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tellevio.offerquest.R;
import com.tellevio.offerquest.manager.offerquest.OfferQuestManager;
import com.tellevio.offerquest.ui.adapter.ProcessingQuestAdapter;
import com.tellevio.offerquest.ui.base.BaseFragment;
import com.tellevio.offerquest.ui.base.BaseViewHolder;
import com.tellevio.offerquest.ui.decoration.InsetDividerItemDecoration;
import com.tellevio.offerquest.ui.holder.ProcessingListHolder;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.event.EventMessage;

/**
 * processingquest列表界面
 */
public class ProcessingQuestFragment extends BaseFragment {
    private ProcessingListHolder listHolder = null;
    private LinearLayoutManager layoutManager = null;
    private ProcessingQuestAdapter adapter = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // super inflates rootView and calls createViewHolder, which sets listHolder.
        // setupRecyclerView relies on that order.
        super.onCreateView(inflater, container, savedInstanceState);
        setupRecyclerView();
        Analytics.logEvent("OfferQuest", "showpage", "ProcessingQuestFragment");
        return rootView;
    }

    /**
     * 配置列表
     */
    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
        // If either the holder or its RecyclerView is null, nothing below runs and adapter remains
        // null.
        if (listHolder != null && listHolder.recyclerView != null) {
            listHolder.recyclerView.setLayoutManager(layoutManager);
            listHolder.recyclerView.addItemDecoration(new InsetDividerItemDecoration(this.getContext()));
            if ((OfferQuestManager.getInstance().getOffers() == null || OfferQuestManager.getInstance().getOffers().size() == 0)
                    && OfferQuestManager.getInstance().isLoading()) {
                // Shows the dialog when the list is empty while a load is in flight, but sends no
                // request. Only a LOADING_DATA_SUCCESS or LOADING_DATA_FAILURE event, or onDestroy,
                // closes it.
                showLoading();
            }
            // Constructed from the list the manager holds right now, which may be null or empty.
            adapter = new ProcessingQuestAdapter(this.getContext(), OfferQuestManager.getInstance().getOffers());
            listHolder.recyclerView.setAdapter(adapter);
        }
    }

    /**
     * 获取界面ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.processingquest_fragment;
    }

    /**
     * 创建ViewHolder
     *
     * @return BaseViewHolder
     */
    @Override
    protected BaseViewHolder createViewHolder() {
        // Assumes rootView is already inflated, as BaseFragment.onCreateView guarantees before
        // calling this.
        listHolder = new ProcessingListHolder(rootView);
        return listHolder;
    }

    /**
     * 处理收到的消息事件
     */
    @Override
    protected void handleEvent(EventMessage m) {
        // A null message or type is dropped, as are types with no case below.
        if (m != null && m.getType() != null) {
            switch (m.getType()) {
                // Install, uninstall and generic UI-update events rebind the rows without touching
                // the dialog.
                case "INSTALL_APP_UNDATE_FRAGMENT_UI":
                case "UNSTALL_APP_UNDATE_FRAGMENT_UI":
                case "UNDATE_FRAGMENT_UI":
                    refreshAdapter();
                    break;
                case "LOADING_DATA_SUCCESS":
                    // The list is reloaded first, and then the dialog from setupRecyclerView is
                    // closed.
                    refreshAdapter();
                    dismissLoading();
                    break;
                case "LOADING_DATA_FAILURE":
                    //数据加载失败，提示用户
                    Toast.makeText(this.getContext(), getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
                    dismissLoading();
                    break;
            }
        }
    }

    /**
     * 更新Adapter数据
     */
    private void refreshAdapter() {
        // Fetches the manager's list afresh so the adapter tracks it, then redraws every row.
        adapter.setItems(OfferQuestManager.getInstance().getOffers());
        adapter.notifyDataSetChanged();
    }
}
