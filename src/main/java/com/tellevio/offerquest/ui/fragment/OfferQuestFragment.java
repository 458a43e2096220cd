/*
 * Shows the offer list held by the OfferQuestManager singleton in a vertical RecyclerView. Once
 * the base class has inflated the layout, setupRecyclerView installs the layout manager, the
 * spacing decoration and the adapter. It also starts a load through the manager if no offers are
 * held yet. The manager reports back through EventMessage types in handleEvent, which reloads the
 * manager's list into the adapter and closes the loading dialog on success or failure.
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
import com.tellevio.offerquest.config.AppConfig;
import com.tellevio.offerquest.manager.offerquest.OfferQuestManager;
import com.tellevio.offerquest.ui.adapter.OfferQuestAdapter;
import com.tellevio.offerquest.ui.base.BaseFragment;
import com.tellevio.offerquest.ui.base.BaseViewHolder;
import com.tellevio.offerquest.ui.decoration.SpacingItemDecoration;
import com.tellevio.offerquest.ui.holder.OfferListHolder;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.event.EventMessage;

/**
 * offerquest列表界面
 */
public class OfferQuestFragment extends BaseFragment {
    private OfferListHolder listHolder = null;
    private LinearLayoutManager layoutManager = null;
    private OfferQuestAdapter adapter = null;

    /**
     * This default survives only if setupRecyclerView skips its body; otherwise
     * AppConfig.getFrontCount() replaces it.
     */
    private int frontCount = 3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // super inflates rootView and calls createViewHolder, which sets listHolder.
        // setupRecyclerView relies on that order.
        super.onCreateView(inflater, container, savedInstanceState);
        setupRecyclerView();
        Analytics.logEvent("OfferQuest", "showpage", "OfferQuestFragment");
        return rootView;
    }

    /**
     * 配置列表
     */
    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
        // When listHolder or its recyclerView is null, the whole setup is skipped and adapter
        // stays null.
        if (listHolder != null && listHolder.recyclerView != null) {
            // frontCount goes to the decoration as its header count and to the adapter. With 3,
            // positions 0..3 get top spacing.
            frontCount = AppConfig.getFrontCount();
            listHolder.recyclerView.setLayoutManager(layoutManager);
            listHolder.recyclerView.addItemDecoration(new SpacingItemDecoration(this.getContext(), 8, frontCount));
            // A null or empty list shows the dialog even while a load is already running; the
            // isLoading check only prevents a second initData request.
            if (OfferQuestManager.getInstance().getOffers() == null || OfferQuestManager.getInstance().getOffers().size() == 0) {
                showLoading();
                //初始化offerquest列表
                if (!OfferQuestManager.getInstance().isLoading()) {
                    OfferQuestManager.getInstance().initData(null, null);
                }
            }
            // The adapter receives the manager's current list, which may still be null or empty;
            // refreshAdapter passes in the newer list later.
            adapter = new OfferQuestAdapter(this.getContext(), OfferQuestManager.getInstance().getOffers(), frontCount);
            listHolder.recyclerView.setAdapter(adapter);
        }
    }

    /**
     * 获取界面ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.offerquest_fragment;
    }

    /**
     * 创建ViewHolder
     *
     * @return BaseViewHolder
     */
    @Override
    protected BaseViewHolder createViewHolder() {
        // Called from BaseFragment.onCreateView right after rootView is inflated. If rootView were
        // null, listHolder would keep its earlier value, which is initially null.
        if (rootView != null) {
            listHolder = new OfferListHolder(rootView);
        }
        return listHolder;
    }

    /**
     * 处理收到的消息事件
     */
    @Override
    protected void handleEvent(EventMessage m) {
        // Messages with no type are ignored, and so are types not listed below.
        if (m != null && m.getType() != null) {
            switch (m.getType()) {
                // Install, uninstall and plain UI-update events all reload rows from the manager
                // and leave the dialog as it is.
                case "INSTALL_APP_UNDATE_FRAGMENT_UI":
                case "UNSTALL_APP_UNDATE_FRAGMENT_UI":
                case "UNDATE_FRAGMENT_UI":
                    refreshAdapter();
                    break;
                case "LOADING_DATA_SUCCESS":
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
        // setItems fetches the manager's list again instead of reusing the one passed to the
        // constructor, and notifyDataSetChanged redraws every row.
        adapter.setItems(OfferQuestManager.getInstance().getOffers());
        adapter.notifyDataSetChanged();
    }
}
