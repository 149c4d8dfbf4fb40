/*
 * Builds a three-tab pager screen in which every page is a FragmentTabDetails that receives its
 * tab index as a "position" argument. The view and tab strip are set up once in onCreateView. The
 * adapter is rebuilt on every onResume, and the pager fragments are removed on every onPause, so
 * the pages are recreated each time the screen comes back. A screen view is recorded on start and
 * tracking stops on stop, and the host activity must be ActivtyHome for the title update to work.
 */
package com.brideria.radiostreams.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvonex.jovempan.R;
import com.jalvonex.tools.adapter.AFPagerAdapter;
import com.jalvonex.tools.interfaces.AFOnInitFragmentListener;
import com.jalvonex.tools.superclass.AFFragment;
import com.jalvonex.tools.superclass.AFViewPager;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.brideria.radiostreams.ActivtyHome;
import com.viewpagerindicator.AFPagerSlidingTabStrip;
import com.viewpagerindicator.AFViewPageItem;

public class FragmentTab2 extends AFFragment implements AFOnInitFragmentListener{

	private View mView;
	private AFPagerSlidingTabStrip mPagerSlidingTabStrip;
	private AFPagerAdapter mPagerAdapter;
	/**
	 * Tab descriptors shared by the tab strip and the adapter; they are filled in onCreateView, so
	 * onResume depends on that having run first.
	 */
	private AFViewPageItem tabs[];
	private AFViewPager mViewPager;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.fragmenttab2,container, false);
		
		 mPagerSlidingTabStrip = (AFPagerSlidingTabStrip) mView.findViewById(R.id.tabs);
		 mViewPager = (AFViewPager)mView.findViewById(R.id.viewpager);
		 // With three pages, a limit of three keeps every page alive once it is created instead of
		 // destroying pages that are off screen.
		 mViewPager.setOffscreenPageLimit(3);
		 tabs = new AFViewPageItem[3];
		 tabs[0] = new AFViewPageItem(0, "Rádios", FragmentTabDetails.class.getName(), null);
		 tabs[1] = new AFViewPageItem(1, "Web Rádios", FragmentTabDetails.class.getName(), null);
		 tabs[2] = new AFViewPageItem(2, "Afiliadas", FragmentTabDetails.class.getName(), null);
		 mPagerSlidingTabStrip.setTabItems(tabs);
		 mPagerSlidingTabStrip.setIndicatorColorResource(R.color.White);
		 mPagerSlidingTabStrip.setUnderlineColorResource(R.color.White);
		 mPagerSlidingTabStrip.setBackgroundResource(R.color.tab_selector);
		 mPagerSlidingTabStrip.setTabBackground(R.drawable.tab_indicator_ab_jovempan);
		 mPagerSlidingTabStrip.setTextColorResource(R.color.White);
		 
		return mView;
	}
	
	@Override
    public void onStart() {
        super.onStart();
        
        GoogleAnalytics.getInstance(getActivity()) .getTracker("UA-00000000-0") .sendView("Rádios");
    }
	  @Override
	    public void onStop() {
	        EasyTracker.getInstance().activityStop(getActivity());
	        super.onStop();
	    }
	@Override
	public void onResume() {
		super.onResume();
		
		((ActivtyHome)getActivity()).mTitle.setText("Rádios");
		
		 // A fresh adapter on the child fragment manager takes this fragment as its
		 // AFOnInitFragmentListener; the tab strip is bound only after the adapter is set, so it
		 // reads the new page set.
		 mPagerAdapter = new AFPagerAdapter(getChildFragmentManager(), tabs, this);
		 mViewPager.setAdapter(mPagerAdapter);
		 mViewPager.setCurrentItem(0);
	     mPagerSlidingTabStrip.setViewPager(mViewPager);
		
	}

	
	@Override
    public void onPause() {
        super.onPause();
        // remove os fragments do pager registrados na activity
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < 4; i++) {
            // Pages are looked up by the "android:switcher:<pager id>:<index>" tag that
            // FragmentPagerAdapter uses; when a lookup finds nothing it returns null and that
            // index is skipped.
            Fragment mFragment = getActivity().getSupportFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + i);
            if (mFragment != null) {
                ft.remove(mFragment);
            }
        }
        ft.commit();
    }
	@Override
	public Fragment initFragment(AFViewPageItem mTabItem) {
		
		 Bundle mBundle = new Bundle();
	        // Each known index is copied into the bundle, so tab 1 yields position=1; any other
	        // index leaves the bundle empty.
	        switch (mTabItem.position) {
	        case 0:
	        	mBundle.putInt("position", 0);
	            break;
	        case 1:
	        	mBundle.putInt("position", 1);
	            break;

	        case 2:
	        	mBundle.putInt("position", 2);
	            break;
	        }
	        // tag holds the class name given in the tab descriptor, so the page class is chosen in
	        // onCreateView, not here.
	        return Fragment.instantiate(getActivity(), mTabItem.tag, mBundle);
	}
	@Override
	public int initIconTab(AFViewPageItem mTabItem) {
		return 0;
	}

}
