/*
 * Base list fragment that is subscribed to EventBus from onCreate until onDestroy and forwards
 * each EventMessage to handleEvent. onCreateView inflates getLayoutId without attaching it to the
 * container, stores it in rootView, and then calls createViewHolder, so subclasses can build their
 * holder from rootView. showLoading opens a ProgressDialog and dismissLoading closes it. onDestroy
 * also calls dismissLoading, so a dialog still showing does not outlive the fragment.
 */
package com.tellevio.offerquest.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsavel.giftcommon.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 基类Fragment
 */
public abstract class BaseFragment extends Fragment {
    protected Context context = null;
    /**
     * Holds whatever createViewHolder returns; subclasses may also keep their own typed reference.
     */
    protected BaseViewHolder holder = null;
    private ProgressDialog loadingDialog = null;
    protected View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册框架的事件监听器
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        // Passing false for attachToRoot leaves attaching the view to the fragment manager, which
        // adds the returned view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        holder = createViewHolder();
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        dismissLoading();
        super.onDestroy();
    }

    @Subscribe
    public void onEventBusMsg(EventMessage message) {
        handleEvent(message);
    }

    protected void showLoading() {
        // Each call builds a new dialog, and the field keeps only the latest one.
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.show();
    }

    protected void dismissLoading() {
        // Does nothing when no dialog exists or it is already hidden; the field is cleared only
        // after an actual dismiss.
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 获取界面ID
     */
    protected abstract int getLayoutId();

    /**
     * 处理收到的消息事件
     */
    protected abstract void handleEvent(EventMessage m);

    /**
     * 创建ViewHolder
     *
     * @return BaseViewHolder
     */
    protected abstract BaseViewHolder createViewHolder();
}
