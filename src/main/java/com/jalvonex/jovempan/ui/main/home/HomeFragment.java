/*
 * Shows the home screen: a wheel of eleven station items under a looping ViewPager of per-station
 * pages, with each one kept in step with the other. onCreateView builds the ordered station list,
 * then init lays out the wheel and pager and attaches the sync listeners and the click handler.
 * Turning the wheel moves the pager the shortest way, and paging moves the wheel and refreshes the
 * current page. Clicks from the wheel or from a page's list both end in openStation, which tells
 * the activity callback and replaces the activity content with the station's fragment.
 */
package com.jalvonex.jovempan.ui.main.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvonex.jovempan.MvpApp;
import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.data.DataManager;
import com.jalvonex.jovempan.data.network.model.FeedModel;
import com.jalvonex.jovempan.ui.base.BaseFragment;
import com.jalvonex.jovempan.ui.main.affiliates.AffiliatesFragment;
import com.jalvonex.jovempan.ui.main.news.FeedNewsFragment;
import com.jalvonex.jovempan.ui.main.podcast.PodcastChannelFragment;
import com.jalvonex.jovempan.ui.main.radio.RadioFragment;
import com.jalvonex.jovempan.ui.main.tv.TVFragment;
import com.jalvonex.jovempan.ui.main.webradio.WebRadioFragment;
import com.jalvonex.jovempan.utils.ActivityCallback;
import com.jalvonex.jovempan.utils.LayoutUtils;
import com.jalvonex.jovempan.utils.Utility;
import com.jalvonex.jovempan.utils.enums.StationsEnum;
import com.jalvonex.jovempan.wheelview.CircleImageView;
import com.jalvonex.jovempan.wheelview.CircleLayout;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Home fragment, it is responsible for opening the major features of the application
 */

public class HomeFragment extends BaseFragment implements HomeItemFragment.OnHomeItemClickListener {

    /**
     * Number of wheel items. It must equal the size of mWheelItems and the cases in the click
     * switch, because every wheel and pager position is reduced modulo this value.
     */
    private static final int ITEMS_COUNT = 11;

    @BindView(R.id.circleMenu)
    CircleLayout mCircleMenu;

    /**
     * Set only while attached to an activity that implements ActivityCallback; otherwise it is
     * null and openStation skips the notification.
     */
    private ActivityCallback mActivityCallback;
    private HomeViewPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    private DataManager mDataManager;

    /**
     * Station names in wheel order: index i is the station for pager page i % 11 and wheel slot i
     * % 11.
     */
    private ArrayList<String> mWheelItems;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataManager = MvpApp.getComponent().getDataManager();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that does not implement the interface is accepted and leaves the callback
        // null.
        if (context instanceof ActivityCallback) {
            try {
                mActivityCallback = (ActivityCallback) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString()
                        + " must implement ActivityCallback");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity after detaching.
        mActivityCallback = null;
    }

    /**
     * Uses viewPager and pagerAdapter, so it must run after viewSetup, as init does.
     */
    private void initListioners() {

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Timber.d("Page selected %d", position);

                if (mCircleMenu != null) {
                    View selectedItem = mCircleMenu.getSelectedItem();
                    selectedItem.setSelected(true);

                    if (selectedItem instanceof CircleImageView) {
                        // Turns the pager position into a wheel slot. Because wheelLap *
                        // ITEMS_COUNT is a multiple of 11 and getRealCount is 11, the result is
                        // position % 11. For example, with the selected item at 25 and page 5510,
                        // lap is 2, 22 + 5510 = 5532, and 5532 % 11 = 10.
                        int wheelPosition = ((CircleImageView) selectedItem).getPosition();
                        int wheelLap = wheelPosition / ITEMS_COUNT;
                        wheelPosition = wheelLap * ITEMS_COUNT + position;
                        wheelPosition = wheelPosition % pagerAdapter.getRealCount();
                        mCircleMenu.setCurrentItem(wheelPosition, false);
                    }
                }

                // Refreshes the list of the page that is now current after each page change.
                updateAdapter();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Wheel-to-pager direction: compares the two slots modulo 11 and moves the pager by their
        // difference.
        mCircleMenu.setOnItemSelectedListener(view -> {
            if (view instanceof CircleImageView) {
                int wheelPosition = ((CircleImageView) view).getPosition();
                int deltaPosition = wheelPosition % ITEMS_COUNT - viewPager.getCurrentItem() % ITEMS_COUNT;

                // Rotate the pager the shortest way around the wheel
                if (Math.abs(deltaPosition) > (ITEMS_COUNT / 2)) {
                    // Example: wheel slot 1 while the pager is on slot 10 gives a delta of -9.
                    // Since 9 > 5, 11 is added and the pager moves forward 2 pages (10, 0, 1)
                    // instead of back 9.
                    if (deltaPosition > 0) {
                        deltaPosition = deltaPosition - ITEMS_COUNT;
                    } else {
                        deltaPosition = deltaPosition + ITEMS_COUNT;
                    }
                }
                // The move is relative and never more than 5 pages, so the pager stays near the
                // middle of its large virtual count.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + deltaPosition);
            }
        });
        // Start page is 11000 / 2 + 10 = 5510, and 5510 % 11 = 10, the JP_PANFLIX page. It
        // replaces the 5500 set in viewSetup, and since the listener is already registered,
        // onPageSelected moves the wheel to match.
        viewPager.setCurrentItem(pagerAdapter.getCount() / 2 + ITEMS_COUNT - 1, false);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_wheelview, container, false);
        setUnBinder(ButterKnife.bind(this, view));

        // The order fixes which station sits on each page and wheel slot and must match the switch
        // in init. The list is filled before init because viewSetup hands it to the pager adapter.
        mWheelItems = new ArrayList<>();
        mWheelItems.add(StationsEnum.JP_TV.name());
        mWheelItems.add(StationsEnum.JP_NEWS.name());
        mWheelItems.add(StationsEnum.JP_FM.name());
        mWheelItems.add(StationsEnum.JP_AM.name());
        mWheelItems.add(StationsEnum.JP_WEB_RADIO.name());
        mWheelItems.add(StationsEnum.JP_CLASSICS.name());
        mWheelItems.add(StationsEnum.JP_MPB.name());
        mWheelItems.add(StationsEnum.JP_BRAZIL.name());
        mWheelItems.add(StationsEnum.JP_PODCAST.name());
        mWheelItems.add(StationsEnum.JP_FEED_NEWS.name());
        mWheelItems.add(StationsEnum.JP_PANFLIX.name());

        init(view);
        return view;
    }

    public void init(View view) {
        viewSetup(view);
        initListioners();
        mCircleMenu.setOnItemClickListener(view1 -> {
            if (view1 instanceof CircleImageView) {
                StationsEnum station = null;
                // Maps the clicked slot to a station in the same order as mWheelItems; positions
                // past 10 wrap, so 14 opens JP_AM (14 % 11 = 3).
                switch (((CircleImageView) view1).getPosition() % ITEMS_COUNT) {
                    case 0:
                        station = StationsEnum.JP_TV;
                        break;
                    case 1:
                        station = StationsEnum.JP_NEWS;
                        break;
                    case 2:
                        station = StationsEnum.JP_FM;
                        break;
                    case 3:
                        station = StationsEnum.JP_AM;
                        break;
                    case 4:
                        station = StationsEnum.JP_WEB_RADIO;
                        break;
                    case 5:
                        station = StationsEnum.JP_CLASSICS;
                        break;
                    case 6:
                        station = StationsEnum.JP_MPB;
                        break;
                    case 7:
                        station = StationsEnum.JP_BRAZIL;
                        break;
                    case 8:
                        station = StationsEnum.JP_PODCAST;
                        break;
                    case 9:
                        station = StationsEnum.JP_FEED_NEWS;
                        break;
                    case 10:
                        station = StationsEnum.JP_PANFLIX;
                        break;
                }
                if (station != null)
                    openStation(station, null);
            }
        });
    }

    private void viewSetup(View view) {
        viewPager = view.findViewById(R.id.viewPager);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        //This setting only decodes the bounds, the bitmap is not loaded in memory
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.menu_color_news, options);

        // Wheel size comes from the screen width. For a width of 1080: item 216, radius 1728, size
        // 1944, heightOffset -(1944 - 324) = -1620; size then grows by the 20 dp shadow.
        int itemHeight = Utility.getScreenWidth(getActivity()) / 5;
        int radius = (itemHeight * 8);
        int size = radius + itemHeight;
        int shadowSize = LayoutUtils.convertDpToPixel(20);
        int heightOffset = -(size - (3 * itemHeight / 2));
        size = size + shadowSize;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCircleMenu.getLayoutParams();
        params.height = size;
        params.width = size;
        params.bottomMargin = heightOffset;
        mCircleMenu.setLayoutParams(params);
        // The wheel gets half of radius, 864 in the example.
        mCircleMenu.setRadius((float) (radius / 2.0));

        // size - |heightOffset| (324 px plus the shadow in the example) becomes the bottom padding
        // of every page.
        pagerAdapter = new HomeViewPagerAdapter(mWheelItems, Utility.getScreenWidth(getActivity()), size - Math.abs(heightOffset), getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side of the current one alive, so nearby page fragments are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(pagerAdapter.getCount() / 2);
    }

    /**
     * Refreshes the fragment on the current page. A FragmentStatePagerAdapter's instantiateItem
     * returns the fragment it already holds for that position and creates one only if none exists.
     * The method returns early until viewSetup has set the pager and its adapter.
     */
    public void updateAdapter() {
        if (viewPager == null || viewPager.getAdapter() == null)
            return;
        Object item = viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
        if (item instanceof HomeItemFragment) {
            ((HomeItemFragment) item).updateUI();
        }
    }

    /**
     * Replaces the activity's flContent with the fragment and adds it to the back stack under its
     * class name, so Back returns to home. commitAllowingStateLoss lets the commit run after state
     * is saved, though it is lost if the activity is restored.
     */
    private void fragmentTransaction(Fragment fragment) {
        String backStackStateName = fragment.getClass().getName();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.flContent, fragment, backStackStateName);
        ft.addToBackStack(backStackStateName);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings the current page up to date each time the fragment resumes.
        updateAdapter();
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        Timber.d("Fragment attached %s", childFragment.toString());
        // Every page fragment that the pager creates or restores gets this fragment as its click
        // listener here, because listeners are not kept in arguments. HomeItemFragment clears it
        // again in onDetach.
        if (childFragment instanceof HomeItemFragment) {
            ((HomeItemFragment) childFragment).setOnHomeItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(View v, StationsEnum station, FeedModel model) {
        openStation(station, model);
    }

    /**
     * Open one of the main station features
     * @param station Station that determines which feature is going to open
     * @param model Model passed to the TV feature when station is JP_TV
     */
    private void openStation(final StationsEnum station, FeedModel model) {
        // The activity is needed for the transaction and resource lookups; a null station does
        // nothing.
        if (getActivity() == null || station == null)
            return;

        if (mActivityCallback != null) {
            // The activity is told about the station before the fragment change is committed.
            mActivityCallback.onStationChanged(station);
        }

        switch (station) {
            case JP_AM:
                fragmentTransaction(RadioFragment.newInstance(station, true, 1));
                break;
            case JP_FM:
                fragmentTransaction(RadioFragment.newInstance(station, true, 1));
                break;
            case JP_NEWS:
                fragmentTransaction(RadioFragment.newInstance(station, true, 1));
                break;
            case JP_WEB_RADIO:
                fragmentTransaction(WebRadioFragment.newInstance(1));
                break;
            case JP_BRAZIL:
                fragmentTransaction(AffiliatesFragment.newInstance(1));
                break;
            case JP_CLASSICS:
                fragmentTransaction(RadioFragment.newInstance(station, true, 1));
                break;
            case JP_FEED_NEWS:
                fragmentTransaction(FeedNewsFragment.newInstance(1));
                break;
            case JP_MPB:
                fragmentTransaction(RadioFragment.newInstance(station, true, 1));
                break;
            case JP_PODCAST:
                fragmentTransaction(PodcastChannelFragment.newInstance(1));
                break;
            case JP_TV:
                fragmentTransaction(TVFragment.newInstance(1, model));
                break;
            case JP_PANFLIX:
                // For JP_PANFLIX, opens the installed app when a launch intent exists; the break
                // inside exits the switch, so the link is skipped.
                if (getContext() != null) {
                    Intent launch = getContext().getPackageManager().getLaunchIntentForPackage(getString(R.string.panflix_package_name));
                    if (launch != null) {
                        startActivity(launch);
                        break;
                    }
                }
                // App not installed, open the link instead
                try {
                    // With no context or launch intent, it opens the configured link instead; a
                    // failure to start it, such as no handler, is only logged.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.panflix_link)));
                    startActivity(i);
                } catch (Exception e) {
                    Timber.e(e);
                }
                break;
        }
    }

}
