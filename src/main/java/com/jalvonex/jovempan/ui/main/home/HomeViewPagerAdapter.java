/*
 * Feeds the home pager one HomeItemFragment per page over a virtual range of 1000 times the
 * station list, so the pages loop. Each position wraps onto the list, and all pages share the
 * width and bottom padding given to the constructor.
 */
package com.jalvonex.jovempan.ui.main.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jalvonex.jovempan.utils.enums.StationsEnum;

import java.util.ArrayList;

public class HomeViewPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> mSource;
    /**
     * Static, so the width is shared by every adapter instance and the most recently constructed
     * adapter's value wins.
     */
    private static int sScreenWidth;
    private int mPaddingBottom;

    HomeViewPagerAdapter(ArrayList<String> data, int width, int paddingBottom, FragmentManager fragment) {
        super(fragment);
        this.mSource = data;
        sScreenWidth = width;
        mPaddingBottom = paddingBottom;
    }

    @Override
    public Fragment getItem(int position) {
        // The position wraps onto the station list: with 11 names, page 5510 uses index 10.
        return HomeItemFragment.instantiate(StationsEnum.getStationByName(mSource.get(position % mSource.size())), sScreenWidth, mPaddingBottom);
    }

    // Large virtual count so the pager can loop around the wheel
    @Override
    public int getCount() {
        if (mSource != null) {
            // With 11 stations this gives 11000 pages; the middle page, 5500, is a multiple of 11
            // and so shows the first station.
            return mSource.size() * 1000;
        }
        return 0;
    }

    public int getRealCount() {
        return mSource.size();
    }
}
