/*
 * Supplies the pager's pages, taking both the page count and the page titles from one titles
 * array. Each getItem call creates a new fragment and picks its variant from the landscape setting
 * at that moment.
 */
package com.tellevio.offerquest.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tellevio.offerquest.config.AppConfig;
import com.tellevio.offerquest.ui.fragment.OfferQuestFragment;
import com.tellevio.offerquest.ui.fragment.OfferQuestLandFragment;
import com.tellevio.offerquest.ui.fragment.ProcessingLandQuestFragment;
import com.tellevio.offerquest.ui.fragment.ProcessingQuestFragment;

/**
 * Pager with two tabs, offers and processing. Landscape swaps in the land fragment variants for
 * both pages.
 */
public class OfferQuestPagerAdapter extends FragmentPagerAdapter {

    /**
     * The array length sets getCount, so adding or removing a title adds or removes a page.
     */
    private String[] titles = new String[]{"Offers Quest", "Processing Quest"};

    public OfferQuestPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment yet
        // for that position. An already created page therefore keeps the variant chosen when it
        // was first made.
        if (AppConfig.isLandscape()) {
            // Positions other than 0 and 1 fall back to the offers fragment.
            fragment = position == 0 ? new OfferQuestLandFragment() : position == 1 ? new ProcessingLandQuestFragment() : new OfferQuestLandFragment();
        } else {
            fragment = position == 0 ? new OfferQuestFragment() : position == 1 ? new ProcessingQuestFragment() : new OfferQuestFragment();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
