/*
 * Base screen that ties each subclass to the event bus and to the analytics session. onCreate
 * subscribes to EventBus, inflates the layout from getLayoutId, and wraps the content view in the
 * holder from createViewHolder. From then on, every posted EventMessage reaches handleEvent until
 * onDestroy unsubscribes. onResume and onPause report to MobclickAgent as a pair.
 */
package com.tellevio.offerquest.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.evsavel.giftcommon.event.EventMessage;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Refers to the activity itself once onCreate has run; it is null before that.
     */
    protected Context context = null;
    protected BaseViewHolder contentHolder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册框架的事件监听器
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(getLayoutId());
        context = this;
        // android.R.id.content is the frame that holds the inflated layout, so this must come
        // after setContentView for the holder to see the subclass layout.
        contentHolder = createViewHolder(getWindow().getDecorView().findViewById(android.R.id.content));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Subscribe
    public void onEventBusMsg(EventMessage message) {
        handleEvent(message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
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
    protected abstract BaseViewHolder createViewHolder(View parent);
}
