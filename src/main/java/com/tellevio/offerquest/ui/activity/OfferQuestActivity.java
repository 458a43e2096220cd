/*
 * Runs the offer screen: a ViewPager filled by OfferQuestPagerAdapter and linked to a TabLayout,
 * below a header whose back button closes the screen and whose title and colours come from
 * AppConfig. It also finishes a flow that starts in the list adapter. A ValueFlag received over
 * EventBus is kept in pendingSignEvent. On each resume, once usage-stats permission is granted,
 * the wall detail screen opens for the stored value and the event is cleared. Until then the event
 * stays pending, so each later resume tries again.
 */
package com.tellevio.offerquest.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.offerquest.R;
import com.tellevio.offerquest.config.AppConfig;
import com.tellevio.offerquest.model.ValueFlag;
import com.tellevio.offerquest.ui.adapter.OfferQuestPagerAdapter;
import com.tellevio.offerquest.ui.base.BaseActivity;
import com.tellevio.offerquest.ui.base.BaseViewHolder;
import com.tellevio.offerquest.ui.util.PermissionUtil;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.event.EventMessage;

public class OfferQuestActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private OfferQuestPagerAdapter pagerAdapter;
    private TabLayout.Tab firstTab, secondTab;

    /**
     * Holds the last ValueFlag received; a newer event replaces an older one that has not been
     * acted on yet.
     */
    private ValueFlag pendingSignEvent = null;
    private ImageView backButton = null;
    private TextView appNameView = null;
    private LinearLayout headLayout = null;

    @Override
    protected BaseViewHolder createViewHolder(View contentView) {
        if (contentView != null) {
            // The header views are found inside the given content view; the title and header
            // colour are only handled when a back button exists.
            backButton = contentView.findViewById(R.id.head_back);
            if (backButton != null) {
                appNameView = contentView.findViewById(R.id.head_app_name);
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                // When set, AppConfig.getAppName() is shown as the header title.
                if (AppConfig.getAppName() != null) {
                    appNameView.setText(AppConfig.getAppName());
                }
                // Unlike the other header views, this one is looked up through the activity, not
                // through contentView.
                headLayout = this.findViewById(R.id.head_layout);
                // A background colour of 0 keeps the layout's own background.
                if (headLayout != null && AppConfig.getBackgroundColor() != 0) {
                    headLayout.setBackgroundColor(AppConfig.getBackgroundColor());
                }

            }
        }
        // No holder is built; the work of this method is the header setup above.
        return null;
    }

    @Override
    protected void handleEvent(EventMessage event) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.offer_quest_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.logEvent("OfferQuest", "showpage", "OfferQuestActivity");
        initViews();
    }

    private void initViews() {
        viewPager = findViewById(R.id.viewPager);
        // The pager uses the support fragment manager, so its pages are fragments owned by this
        // activity.
        pagerAdapter = new OfferQuestPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout = findViewById(R.id.tabLayout);
        if (tabLayout != null && AppConfig.getBackgroundColor() != 0) {
            tabLayout.setBackgroundColor(AppConfig.getBackgroundColor());
        }
        tabLayout.setupWithViewPager(viewPager);
        // getTabAt returns null when the adapter gives fewer pages than the index asks for.
        firstTab = tabLayout.getTabAt(0);
        secondTab = tabLayout.getTabAt(1);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onSignNewGameWallPermission(ValueFlag event) {
        // The event is only stored here and handled in onResume, after the user comes back from
        // the guide and settings screens that the adapter opens.
        pendingSignEvent = event;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All three checks must pass: an event exists, its flag is set, and it carries a value to
        // send as the game id extra.
        if (pendingSignEvent != null && pendingSignEvent.flag && pendingSignEvent.value != null) {
            if (PermissionUtil.hasUsageStatsPermission(OfferQuestActivity.this)) {
                Intent intent = new Intent(context, OfferQuestWallDetailActivity.class);
                intent.putExtra("OFFER_QUEST_CLICK_GAME_ID_SIGN", pendingSignEvent.value);
                context.startActivity(intent);
                // The event is cleared only after the launch, so a resume without permission keeps
                // it for the next try.
                pendingSignEvent = null;
            }
        }
    }
}
