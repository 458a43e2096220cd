/*
 * Shows the wallet's two-page balance screen: a header with the user's coin count and a back
 * button, and a ViewPager holding a BalanceFragment page and a MyGiftsFragment page. onCreate
 * inflates the layout, then setupPager installs the adapter and wires the two tab labels. After
 * that the header fields are bound and filled. A tab tap moves the pager with setCurrentItem, and
 * a page change, whether from a tap or a swipe, runs animateTabSwitch to slide the indicator image
 * and swap the label colours. Each click posts a PlayDefaultClickSoundEvent on the default
 * EventBus.
 */
package gift.wallet.activities;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gift.wallet.R;
import gift.wallet.fragments.BalanceFragment;
import gift.wallet.fragments.MyGiftsFragment;
import gift.wallet.modules.model.PlayDefaultClickSoundEvent;
import gift.wallet.modules.preferences.UserDataStore;

import org.greenrobot.eventbus.EventBus;

public class BalanceActivity extends WalletActivity {

    private ImageView backButton;
    private TextView coinsText;
    private RelativeLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the helpers below call findViewById, or they would get
        // null views.
        setContentView(R.layout.activity_balance);
        setupViews();
        // bindHeader must run before initHeader, because initHeader dereferences coinsText and
        // backButton.
        bindHeader();
        initHeader();
    }

    private void setupViews() {
        setupPager();
    }

    private void bindHeader() {
        coinsText = findViewById(R.id.header_coins_tv);
        backButton = findViewById(R.id.back_home_iv);
    }

    private void initHeader() {
        // The coin count is read once, when the activity is created, and nothing in this class
        // refreshes it.
        coinsText.setText(String.valueOf(UserDataStore.getInstance().getCoins()));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new PlayDefaultClickSoundEvent());
                finish();
            }
        });
    }

    private void setupPager() {
        final ViewPager viewPager = findViewById(R.id.balance_viewpager);
        viewPager.setAdapter(new BalancePagerAdapter(getSupportFragmentManager(), this));
        // tabLayout is stored in a field because animateTabSwitch reads it later; that method only
        // runs from a page change, so it always comes after this assignment.
        tabLayout = findViewById(R.id.balance_sliding_tabs);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tab clicks reach this point too, because setCurrentItem to a different page
                // fires onPageSelected, so colour and indicator updates stay in one place.
                animateTabSwitch(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.findViewById(R.id.balance_tab_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
                EventBus.getDefault().post(new PlayDefaultClickSoundEvent());
            }
        });
        tabLayout.findViewById(R.id.mygifts_tab_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
                EventBus.getDefault().post(new PlayDefaultClickSoundEvent());
            }
        });
    }
    
    /**
     * The indicator moves by its own width, left for page 0 and right for page 1, over 300 ms.
     * With the image's left edge at 0 and a width of 120, selecting page 1 animates translationX
     * from 0 to 120, and selecting page 0 afterwards animates it from 120 back to 0.
     */
    private void animateTabSwitch(int position) {
        ImageView tabIconImage = tabLayout.findViewById(R.id.balance_tab_iv);
        TextView balanceTabText = tabLayout.findViewById(R.id.balance_tab_tv);
        TextView myGiftsTabText = tabLayout.findViewById(R.id.mygifts_tab_tv);

        switch (position) {
            case 0:
                ObjectAnimator.ofFloat(tabIconImage, "translationX", tabIconImage.getX(), tabIconImage.getX() - tabIconImage.getWidth()).setDuration(300).start();
                myGiftsTabText.setTextColor(ContextCompat.getColor(this, R.color.balance_tab_label_unselect));
                balanceTabText.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 1:
                myGiftsTabText.setTextColor(ContextCompat.getColor(this, R.color.white));
                balanceTabText.setTextColor(ContextCompat.getColor(this, R.color.balance_tab_label_unselect));
                ObjectAnimator.ofFloat(tabIconImage, "translationX", tabIconImage.getX(), tabIconImage.getX() + tabIconImage.getWidth()).setDuration(300).start();
                break;
        }
    }

    /**
     * Pages are fixed at two; pageCount, the cases in getItem and the titles array must all stay
     * in step if a page is added.
     */
    public class BalancePagerAdapter extends FragmentPagerAdapter {
        final int pageCount = 2;
        private String titles[];
        private Context context;

        public BalancePagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            // getString here is the enclosing activity's method, which the inner class can reach;
            // the array order matches the getItem positions.
            titles = new String[] { getString(R.string.balance), getString(R.string.my_gifts) };
            this.context = context;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is built on every call; FragmentPagerAdapter only asks for one when
            // it has no fragment for that position yet. Any position other than 0 or 1 falls back
            // to a BalanceFragment.
            Fragment fragment;

            switch (position) {
                case 0:
                    fragment = new BalanceFragment();
                    break;
                case 1:
                    fragment = new MyGiftsFragment();
                    break;
                default:
                    fragment = new BalanceFragment();
                    break;
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only positions 0 and 1 are valid here, since the array has no fallback like the
            // default case in getItem.
            return titles[position];
        }
    }



}
