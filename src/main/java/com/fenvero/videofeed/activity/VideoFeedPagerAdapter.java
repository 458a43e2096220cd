/*
 * Supplies one page fragment per product for the landscape pager. instantiateItem reduces every
 * position modulo the item count, and destroyItem does nothing, so each fragment stays held by the
 * adapter and looking up an index again returns the same fragment.
 */
package com.fenvero.videofeed.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.fenvero.videofeed.model.ProductBean;

import java.util.List;

public class VideoFeedPagerAdapter extends FragmentStatePagerAdapter {

    private List<ProductBean> items;

    public VideoFeedPagerAdapter(FragmentManager fm, List<ProductBean> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment for the product at this position.
        return ScreenSlidePageFragment.newInstance(items.get(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 5 items, position 6 maps to page 1.
        return super.instantiateItem(container, position % items.size());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are never removed
    }
}
