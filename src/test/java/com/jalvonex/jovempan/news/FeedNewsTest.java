/*
 * Drives the news features under Robolectric in three tests. The first walks from the home banner
 * through the drawer's news screen, a pull-to-refresh, the article web view and a sports
 * subcategory. The second feeds RSS strings straight into a DataManager. The third lays out a
 * NewsSubcategoriesView at different widths. The UI test polls with waitFor, which advances the
 * main looper and also sleeps, because some results appear only after real time passes. titles,
 * texts and shownBanner read back what is on screen, and pull reproduces the end state of a swipe
 * gesture.
 */
package com.jalvonex.jovempan.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalvonex.jovempan.MvpApp;
import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.data.DataManager;
import com.jalvonex.jovempan.data.network.model.FeedNewsResponse;
import com.jalvonex.jovempan.ui.main.HomeActivity;
import com.jalvonex.jovempan.utils.enums.NewsSubcategoriesEnum;
import com.jalvonex.jovempan.utils.enums.StationsEnum;
import com.jalvonex.jovempan.utils.views.NewsBannerView;
import com.jalvonex.jovempan.utils.views.NewsSubcategoriesView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInApp;

@RunWith(RobolectricTestRunner.class)
public class FeedNewsTest {

    /**
     * The request string the server log records for a news feed load; counting how often it occurs
     * tells whether a refresh issued a new request.
     */
    private static final String NEWS_FEED = "GET http://api.radio.example/noticias/noticias/feed";

    @Test
    public void newsScreenListsFeedsOpensArticlesAndShowsFirstNewsOnHome() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are searched.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The news pages depend on startup data, so nothing is checked until the data manager
        // reports it loaded.
        waitFor(() -> MvpApp.getComponent().getDataManager().isDataLoaded());

        // The home page of JP_FEED_NEWS (next to the start page) shows the first news item.
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Passing false turns off the smooth-scroll animation, so the page change takes effect
        // without waiting for it.
        pager.setCurrentItem(pager.getCurrentItem() - 1, false);
        // The banner sits inside a page built by the pager, so the whole window is searched, and
        // only a banner that isShown counts.
        waitFor(() -> shownBanner(activity.getWindow().getDecorView()) != null);
        NewsBannerView banner = shownBanner(activity.getWindow().getDecorView());
        // The description is not inside the banner but in one of its ancestors, so the loop climbs
        // parents until one contains txtDescription.
        View row = (View) banner.getParent();
        while (row.findViewById(R.id.txtDescription) == null) row = (View) row.getParent();
        assertEquals("Chuva forte atinge a capital", ((TextView) row.findViewById(R.id.txtDescription)).getText().toString());
        ImageView bannerImage = banner.findViewById(R.id.banner_news_image);
        // The image arrives asynchronously, so the test waits for a drawable instead of asserting
        // at once.
        waitFor(() -> bannerImage.getDrawable() != null);

        // The drawer opens the news screen: three tabs and the first category's news.
        RecyclerView drawer = activity.findViewById(R.id.drawer_recycler);
        // The test takes the station's ordinal as its drawer position; scrolling first matters
        // because findViewHolderForAdapterPosition returns a holder only for rows that are laid
        // out.
        drawer.scrollToPosition(StationsEnum.JP_FEED_NEWS.ordinal());
        // Lets the layout pass from the scroll run before the holder is looked up.
        idle();
        drawer.findViewHolderForAdapterPosition(StationsEnum.JP_FEED_NEWS.ordinal()).itemView.performClick();
        idle();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        List<String> tabTexts = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) tabTexts.add(tabs.getTabAt(i).getText().toString());
        assertEquals(Arrays.asList("NOTÍCIAS", "ESPORTES", "ENTRETENIMENTO"), tabTexts);
        RecyclerView list = activity.findViewById(R.id.feed_news_recycler);
        List<String> news = Arrays.asList("Chuva forte atinge a capital", "Bolsa fecha em alta");
        // titles reads only attached rows, so this compares what is laid out, here both items of
        // the first category.
        waitFor(() -> titles(list).equals(news));

        // Pulling the list down loads the feed again.
        int loads = Collections.frequency(StandInApp.server().requests(), NEWS_FEED);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh);
        pull(swipe);
        // Waits for the extra request and also for the spinner to turn off, so the list is checked
        // only after the reload has finished.
        waitFor(() -> Collections.frequency(StandInApp.server().requests(), NEWS_FEED) == loads + 1 && !swipe.isRefreshing());
        assertEquals(news, titles(list));

        // An article opens in the web view; changing tab closes it.
        WebView web = activity.findViewById(R.id.webview);
        // The web view is visible straight after the click, with no wait, and holds the first
        // item's link.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("http://news.radio.example/article-1", shadowOf(web).getLastLoadedUrl());
        tabs.getTabAt(1).select();
        waitFor(() -> web.getVisibility() == View.GONE);
        // Leaving the tab loads about:blank, so the previous article does not stay in the hidden
        // web view.
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());

        // Esportes, then its Futebol subcategory.
        NewsSubcategoriesView subcategories = activity.findViewById(R.id.news_subcategory_view);
        // Idling lets the subcategory entries for the newly selected tab be built before one is
        // looked up.
        idle();
        // Each subcategory view carries its enum constant as its tag, which is how it is found
        // here.
        subcategories.findViewWithTag(NewsSubcategoriesEnum.SOCCER).performClick();
        waitFor(() -> titles(list).equals(Arrays.asList("Clássico termina empatado", "Seleção é convocada")));
    }

    @Test
    public void rssParsingKeepsItemsAndToleratesMissingParts() {
        // Built directly rather than taken from the app component, so only parsing is exercised.
        DataManager dataManager = new DataManager();
        // Leading spaces and a trailing newline surround the XML, and the second item has only a
        // description; the media namespace lets media:content supply the image URL.
        dataManager.saveNews("  <rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel><title>T</title>"
                + "<item><title>A</title><link>http://a</link><category><![CDATA[Brasil]]></category><category>X</category>"
                + "<media:content url=\"http://img/a.png\" medium=\"image\"/><guid>1</guid></item>"
                + "<item><description>no title</description></item></channel></rss>\n");
        FeedNewsResponse.Channel.Item first = dataManager.getFirstNews();
        assertEquals("A", first.getTitle());
        assertEquals("http://a", first.getLink());
        assertEquals("http://img/a.png", first.getImgUrl());
        // The CDATA wrapper is removed, and both category elements are kept in feed order.
        assertEquals("Brasil", first.getCategories().get(0).getValue());
        assertEquals(2, first.getCategories().size());

        // Broken XML keeps the earlier news; a feed without items has none.
        dataManager.saveNews("<rss><channel><item>");
        assertEquals("A", dataManager.getFirstNews().getTitle());
        dataManager.saveNews("<rss><channel><title>empty</title></channel></rss>");
        // A well-formed channel with no items does replace the list, so getFirstNews gives null
        // rather than throwing.
        assertNull(dataManager.getFirstNews());
    }

    @Test
    public void subcategoriesWrapIntoRowsWithSeparatorsAndSingleSelection() {
        // Built on the application context, with no activity, since only its own layout is
        // checked.
        NewsSubcategoriesView view = new NewsSubcategoriesView(RuntimeEnvironment.getApplication());
        List<View> clicked = new ArrayList<>();
        List<NewsSubcategoriesEnum> all = Arrays.asList(NewsSubcategoriesEnum.values());

        // Wide enough: one row, separators between entries only.
        view.setSubcategories(all.subList(0, 4), 100000, clicked::add);
        assertEquals(1, view.getChildCount());
        // Separators are children of the row too, so 4 entries make 7 children: 4 names and 3
        // dashes.
        assertEquals(Arrays.asList("BRASIL", "-", "MUNDO", "-", "ECONOMIA", "-", "POLÍTICA"), texts((ViewGroup) view.getChildAt(0)));

        // Narrow: every item overflows and starts its own row; all 9 entries and 8 separators stay.
        view.setSubcategories(all, 1, clicked::add);
        List<String> items = new ArrayList<>();
        // Gathers the texts of every row, so the count below sees children wherever the wrapping
        // put them.
        for (int i = 0; i < view.getChildCount(); i++) items.addAll(texts((ViewGroup) view.getChildAt(i)));
        assertEquals(17, items.size());
        assertTrue(view.getChildCount() > 1);

        // A click selects only that entry, across rows, and reports it.
        View a = view.findViewWithTag(NewsSubcategoriesEnum.BRAZIL), b = view.findViewWithTag(NewsSubcategoriesEnum.MUSIC);
        a.performClick();
        b.performClick();
        assertTrue(b.isSelected());
        assertTrue(!a.isSelected());
        // The callback receives the clicked views themselves, in click order.
        assertEquals(Arrays.asList(a, b), clicked);

        // No subcategories: nothing shown.
        view.setSubcategories(Collections.emptyList(), 100000, clicked::add);
        assertEquals(0, view.getChildCount());
        assertEquals(View.GONE, view.getVisibility());
    }

    /**
     * Separators hold the same news_subcategory_name label as entries, so they appear in the
     * result as dashes.
     */
    private static List<String> texts(ViewGroup row) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            texts.add(((TextView) row.getChildAt(i).findViewById(R.id.news_subcategory_name)).getText().toString());
        }
        return texts;
    }

    /**
     * Covers only the rows currently attached to the RecyclerView, in child order, so it reflects
     * what is laid out, not the adapter's item count.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.news_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Depth-first search returning the first NewsBannerView that is shown, meaning it and all its
     * ancestors are visible and attached; null when there is none.
     */
    private static NewsBannerView shownBanner(View view) {
        if (view instanceof NewsBannerView && view.isShown()) return (NewsBannerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NewsBannerView found = shownBanner(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** What a pull far enough down ends in: the spinner shows and the refresh listener runs. */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // The refresh listener sits in a private field with no getter, so it is read by
        // reflection; getDeclaredField throws NoSuchFieldException if the library has no such
        // field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // setRefreshing(true) only shows the spinner and does not call the listener, so the
        // listener is called directly afterwards.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    private static void idle() {
        // Moves the paused main looper's clock on by 100 ms and runs every task due in that span,
        // delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Tries at most 300 rounds, each idling the looper 100 ms and sleeping 20 ms of real time,
     * about 6 s in all; the final assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure that keeps the cause.
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
