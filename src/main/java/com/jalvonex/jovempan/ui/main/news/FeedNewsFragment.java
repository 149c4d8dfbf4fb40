/*
 * Shows a tabbed news screen with one tab per NewsCategoryEnum value, a subcategory strip for the
 * chosen tab, a pull-to-refresh list parsed from an XML feed, and a WebView for a clicked item's
 * link. Selecting a tab, pulling to refresh and clicking a subcategory all call load. load cancels
 * any running request, fetches the feed for a path, saves the main news XML, and passes the body
 * to onLoaded on the main thread. onLoaded parses it and rebuilds the list through updateUI.
 * mCurrentPosition is the shared state that picks the category for loads, refreshes and the
 * analytics screen name.
 */
package com.jalvonex.jovempan.ui.main.news;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvonex.jovempan.MvpApp;
import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.api.ApiService;
import com.jalvonex.jovempan.data.DataManager;
import com.jalvonex.jovempan.data.network.model.FeedNewsResponse;
import com.jalvonex.jovempan.ui.base.BaseFragment;
import com.jalvonex.jovempan.utils.ActivityCallback;
import com.jalvonex.jovempan.utils.AppConstants;
import com.jalvonex.jovempan.utils.LayoutUtils;
import com.jalvonex.jovempan.utils.enums.AnalyticsEnum;
import com.jalvonex.jovempan.utils.enums.NewsCategoryEnum;
import com.jalvonex.jovempan.utils.enums.NewsSubcategoriesEnum;
import com.jalvonex.jovempan.utils.views.NewsSubcategoriesView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class FeedNewsFragment extends BaseFragment implements NewsSubcategoriesView.OnSubcategoryClickListener {

    private static final long ONE_SECOND = 1000L;
    private static final long ONE_MINUTE = 60000L;
    /**
     * Five minutes in milliseconds: 5 * 60000 = 300000.
     */
    private static final long BANNER_TIME = 5L * ONE_MINUTE;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.news_subcategory_view)
    NewsSubcategoriesView mNewsSubcategoriesView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.feed_news_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.webview)
    WebView mWebView;

    /**
     * Built in enum declaration order, so index i matches tab position i and therefore
     * mCurrentPosition.
     */
    private ArrayList<NewsCategoryEnum> mNewsCategories;

    /**
     * Zero hides the back button in onStart; any other value shows it.
     */
    private int mNavigationFrom;

    private ActivityCallback mActivityCallback;

    /**
     * At most one feed request is tracked; load cancels the previous one, and both result handlers
     * clear it when done.
     */
    private Subscription mSubs;
    private ApiService mApiService;
    private Tracker mTracker;
    private DataManager mDataManager;

    /**
     * Kept on the fragment rather than the view, so when onCreateView runs again the previously
     * chosen tab is selected; starts at 0.
     */
    private int mCurrentPosition;

    //     -----------------------------------------------------------------------------------------------
    //     --- Start default functions of Fragment
    //    -----------------------------------------------------------------------------------------------
    public FeedNewsFragment() {
        // Required empty public constructor
    }

    public static FeedNewsFragment newInstance(int navigationFrom) {
        FeedNewsFragment fragment = new FeedNewsFragment();
        Bundle args = new Bundle();
        args.putInt("NAVIGATION_FROM_KEY", navigationFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast happens only when the context implements the interface; otherwise the field
        // stays null, and onStart checks for that.
        if (context instanceof ActivityCallback) {
            try {
                mActivityCallback = (ActivityCallback) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString() + " must implement ActivityCallback");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivityCallback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mNavigationFrom = getArguments().getInt("NAVIGATION_FROM_KEY");
            // Also copies the value into a static field in AppConstants, visible app-wide.
            AppConstants.NAVIGATION_FROM_DRAWER_OR_WHEEL = mNavigationFrom;
        }
        mApiService = MvpApp.getComponent().getApiService();
        mDataManager = MvpApp.getComponent().getDataManager();
        mNewsCategories = new ArrayList<>(Arrays.asList(NewsCategoryEnum.values()));
        mTracker = MvpApp.getInstance().getDefaultTracker();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed_news, container, false);

        ButterKnife.bind(this, view);

        for (NewsCategoryEnum nce : mNewsCategories) {
            mTabLayout.addTab(mTabLayout.newTab().setText(nce.getName().toUpperCase()));
        }

        // Selecting before the listener is added means this selection fires no onTabSelected; the
        // first load is instead made explicitly at the end of this method.
        TabLayout.Tab currentTab = mTabLayout.getTabAt(mCurrentPosition);
        if (currentTab != null) {
            currentTab.select();
        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Blanks the page but leaves the WebView's visibility alone; onLoaded hides it
                // once the new feed arrives.
                mWebView.loadUrl("about:blank");
                mCurrentPosition = tab.getPosition();
                mNewsSubcategoriesView.setSubcategories(mNewsCategories.get(mCurrentPosition).getSubcategories(), LayoutUtils.getDeviceWidth(getActivity()), FeedNewsFragment.this);
                load(mNewsCategories.get(mCurrentPosition).getPath());
                analytics();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //Momento de fechar a webView
                closeWebView();
            }
        });

        // Starts with the swipe spinner off so the first load shows the progress bar instead.
        mSwipeRefreshLayout.setRefreshing(false);
        // A refresh reloads the current category's own path, even after a subcategory was opened.
        mSwipeRefreshLayout.setOnRefreshListener(() -> load(mNewsCategories.get(mCurrentPosition).getPath()));
        mNewsSubcategoriesView.setSubcategories(mNewsCategories.get(mCurrentPosition).getSubcategories(), LayoutUtils.getDeviceWidth(getActivity()), this);

        load(mNewsCategories.get(mCurrentPosition).getPath());

        return view;
    }

    public void closeWebView() {
        // Acts only when the WebView is showing, so reselecting a tab with it closed does nothing.
        if (mWebView != null && mWebView.getVisibility() == View.VISIBLE) {
            mWebView.loadUrl("about:blank");
            mWebView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mNavigationFrom == 0 && mActivityCallback != null) {
            mActivityCallback.hideBackButton();
        } else if (mActivityCallback != null) {
            mActivityCallback.showBackButton();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics();
    }

    private void analytics() {
        if (mTracker == null) return;

        String screenName = null;
        // Maps the tab position to a screen name; any position other than 0, 1 or 2 leaves it null
        // and no hit is sent.
        switch (mCurrentPosition) {
            case 0:
                screenName = AnalyticsEnum.NEWS_MAIN.getScreenName();
                break;
            case 1:
                screenName = AnalyticsEnum.NEWS_SPORTS.getScreenName();
                break;
            case 2:
                screenName = AnalyticsEnum.NEWS_ENTERTAINMENT.getScreenName();
                break;
        }
        if (screenName != null) {
            mTracker.setScreenName(screenName);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    private void load(String path) {
        // During a pull-to-refresh the swipe spinner is already showing, so the progress bar stays
        // hidden to avoid two indicators.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mProgressBar.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        // Cancelling here stops a slower response for an earlier path from replacing the list for
        // the new one.
        if (mSubs != null) {
            mSubs.unsubscribe();
        }

        mSubs = mApiService.getJovemPanAPI().getNews(path)
                .flatMap(xml -> {
                    // Runs before observeOn, so the save happens on the thread getNews emits on;
                    // only the NEWS path, compared ignoring case, is saved.
                    if (path.equalsIgnoreCase(NewsCategoryEnum.NEWS.getPath())) {
                        mDataManager.saveNews(xml);
                    }
                    return Observable.just(xml);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoaded, this::onError);
    }

    private void onLoaded(String string) {
        // A null or empty body, or XML that fails to parse, leaves the current list in place; a
        // failed parse shows the load error. The indicators are stopped either way.
        if (string != null && !string.isEmpty()) {
            // Trimmed so stray whitespace around the body does not reach the parser.
            String xml = string.trim();
            Serializer serializer = new Persister();
            try {
                updateUI(serializer.read(FeedNewsResponse.class, xml));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), R.string.default_load_data_error, Toast.LENGTH_SHORT).show();
            }
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
        // A successful response also hides the WebView, so each completed load returns to the
        // list.
        mWebView.setVisibility(View.GONE);

        // Dropping the finished subscription leaves the next load nothing to cancel.
        if (mSubs != null) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }

    /**
     * Unlike onLoaded, this leaves the WebView and the current list as they are.
     */
    private void onError(Throwable e) {
        Timber.e(e);
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
        Toast.makeText(getContext(), R.string.default_error, Toast.LENGTH_SHORT).show();
        if (mSubs != null) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }


    private void updateUI(FeedNewsResponse feedNewsResponse) {

        // A new layout manager and adapter are made on each load, replacing the whole list rather
        // than updating it.
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        FeedNewsAdapter feedNewsAdapter = new FeedNewsAdapter(feedNewsResponse.getFeed(), LayoutUtils.getDeviceWidth(getActivity()), new FeedNewsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String path) {
                // Shows the WebView and opens the clicked item's link in it.
                mWebView.setVisibility(View.VISIBLE);
                mWebView.loadUrl(path);
            }
        });
        mRecycler.setAdapter(feedNewsAdapter);

    }

    @Override
    public void onSubcategoryClick(View view) {
        // Ignores views without a tag; the selected tab is unchanged, so mCurrentPosition and the
        // refresh path still point at the parent category.
        if (view == null || view.getTag() == null) return;
        mWebView.loadUrl("about:blank");
        load(((NewsSubcategoriesEnum) view.getTag()).getPath());

    }

    @Override
    public void onDestroy() {
        // Cancels a pending request so no result handler touches the views after the fragment is
        // destroyed.
        if (mSubs != null) {
            mSubs.unsubscribe();
            mSubs = null;
        }
        super.onDestroy();
    }
}
