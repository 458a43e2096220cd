/*
 * Landscape offer screen: a ViewPager of OfferQuestPagerAdapter pages tied to a fixed-mode
 * TabLayout, with a header that AppConfig themes. A ValueFlag delivered over EventBus is stored,
 * and each onResume checks whether usage-stats permission is now granted. If so, it opens the
 * landscape detail screen with the flag's value and drops the stored event; if not, the event
 * waits for the next resume.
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

public class OfferQuestLandActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private OfferQuestPagerAdapter pagerAdapter;
    private TabLayout.Tab firstTab, secondTab;
    /**
     * Holds the most recent sign event; an unhandled earlier one is overwritten.
     */
    private ValueFlag pendingSignEvent = null;
    private ImageView backButton = null;
    private TextView appNameView = null;
    private LinearLayout landHeadLayout = null;

    @Override
    protected BaseViewHolder createViewHolder(View contentView) {
        if (contentView != null) {
            // The title and header colour are set up only when the content view holds a back
            // button.
            backButton = contentView.findViewById(R.id.head_back);
            if(backButton!=null) {
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                appNameView = contentView.findViewById(R.id.head_app_name);
                if (AppConfig.getAppName() != null) {
                    appNameView.setText(AppConfig.getAppName());
                }
                // Found through the activity's view tree rather than contentView, under the
                // landscape header id.
                landHeadLayout = this.findViewById(R.id.land_head_layout);
                // A background colour of 0 keeps the layout's background.
                if (landHeadLayout != null && AppConfig.getBackgroundColor() != 0) {
                    landHeadLayout.setBackgroundColor(AppConfig.getBackgroundColor());
                }
            }
        }
        // Returns no holder; the header wiring above is all this method does.
        return null;
    }

    @Override
    protected void handleEvent(EventMessage event) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.land_offer_quest_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        Analytics.logEvent("OfferQuest", "showpage", "OfferQuestLandActivity");
    }

    private void initViews() {
        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new OfferQuestPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout = findViewById(R.id.tabLayout);
        if (tabLayout != null && AppConfig.getBackgroundColor() != 0) {
            tabLayout.setBackgroundColor(AppConfig.getBackgroundColor());
        }
        tabLayout.setupWithViewPager(viewPager);
        // With fixed mode the tabs share the bar's width instead of scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // getTabAt gives null when the adapter offers fewer pages than this index needs.
        firstTab = tabLayout.getTabAt(0);
        secondTab = tabLayout.getTabAt(1);

    }

    @org.greenrobot.eventbus.Subscribe
    public void onSignNewGameWallPermission(ValueFlag event) {
        // Stored for onResume, which runs when the user comes back from the guide and settings
        // screens.
        pendingSignEvent = event;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // It needs an event, a set flag and a non-null value to pass on as the game id extra.
        if (pendingSignEvent != null && pendingSignEvent.flag && pendingSignEvent.value != null) {
            if (PermissionUtil.hasUsageStatsPermission(OfferQuestLandActivity.this)) {
                // The landscape screen opens OfferQuestLandDetailActivity rather than the wall
                // detail screen.
                Intent intent = new Intent(context, OfferQuestLandDetailActivity.class);
                intent.putExtra("OFFER_QUEST_CLICK_GAME_ID_SIGN", pendingSignEvent.value);
                context.startActivity(intent);
                // The event is dropped only after a launch, so a resume without permission keeps
                // it for a later try.
                pendingSignEvent = null;
            }
        }
    }
}
