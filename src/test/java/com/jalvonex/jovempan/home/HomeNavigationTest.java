/*
 * Navigates HomeActivity through the wheel, the drawer and the back button, then checks which
 * fragment fills flContent, the selection flags of StationsEnum and of the drawer rows, and the
 * back stack. Helpers from HomeTest start the activity once the feed is loaded and idle the main
 * looper between steps. assertScreen runs pending fragment transactions itself, so a screen can be
 * checked right after its click. JP_PANFLIX opens no screen but starts an activity. Robolectric's
 * record of started activities shows which one, and the shadow package manager decides whether the
 * app counts as installed.
 */
package com.jalvonex.jovempan.home;

import static com.jalvonex.jovempan.home.HomeTest.idle;
import static com.jalvonex.jovempan.home.HomeTest.page;
import static com.jalvonex.jovempan.home.HomeTest.row;
import static com.jalvonex.jovempan.home.HomeTest.start;
import static com.jalvonex.jovempan.home.HomeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalvonex.jovempan.MvpApp;
import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.ui.main.HomeActivity;
import com.jalvonex.jovempan.ui.main.affiliates.AffiliatesFragment;
import com.jalvonex.jovempan.ui.main.home.HomeFragment;
import com.jalvonex.jovempan.ui.main.news.FeedNewsFragment;
import com.jalvonex.jovempan.ui.main.podcast.PodcastChannelFragment;
import com.jalvonex.jovempan.ui.main.radio.RadioFragment;
import com.jalvonex.jovempan.ui.main.tv.TVFragment;
import com.jalvonex.jovempan.ui.main.webradio.WebRadioFragment;
import com.jalvonex.jovempan.utils.enums.StationsEnum;
import com.jalvonex.jovempan.wheelview.CircleLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Every station's screen from the wheel and from the drawer, back to home, and the
 * external app link.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeNavigationTest {

    /**
     * Package whose launcher intent is registered with the package manager to make the app count
     * as installed; until then no launcher resolves and the link opens instead.
     */
    private static final String PANFLIX = "com.example.videos";

    @Test
    public void eachStationOpensItsScreenFromTheWheel() {
        HomeActivity activity = start();
        // Wheel positions 0 to 9 are TV to FEED_NEWS; PANFLIX at position 10 is left out, as it
        // opens no screen.
        for (int position = 0; position < 10; position++) {
            CircleLayout wheel = activity.findViewById(R.id.circleMenu);
            // Odd stations are tapped on the wheel's second lap.
            wheel.getChildAt(position % 2 == 0 ? position : position + 11).performClick();
            // Ordinal is position + 1, skipping HOME at 0. With 22 children the wheel holds its 11
            // stations twice, so child position + 11 is the same station: position 3, AM, taps
            // child 14.
            StationsEnum station = StationsEnum.values()[position + 1];
            assertScreen(activity, station);
            assertTrue(station.isSelected());
            // Pops the station's screen so each pass starts from home with an empty back stack.
            activity.getSupportFragmentManager().popBackStackImmediate();
            idle();
        }
    }

    @Test
    public void eachStationOpensItsScreenFromTheDrawerWhichCloses() {
        HomeActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        RecyclerView list = activity.findViewById(R.id.drawer_recycler);
        // Covers HOME as well, ordinal 0, which the wheel test does not.
        for (StationsEnum station : StationsEnum.values()) {
            if (station == StationsEnum.JP_PANFLIX) continue;
            // Opened without animation, so the drawer is fully open before the row is tapped.
            drawer.openDrawer(GravityCompat.END, false);
            row(list, station.ordinal()).performClick();
            assertScreen(activity, station);
            // The drawer closes by animation; settle steps it until it is shut.
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(GravityCompat.END));
            assertTrue(row(list, station.ordinal()).findViewById(R.id.drawer_image).isSelected());
            // The next row, wrapping at 12 so the last ordinal checks row 0, must not be selected:
            // only the chosen row keeps its image selected.
            assertFalse(row(list, (station.ordinal() + 1) % 12).findViewById(R.id.drawer_image).isSelected());
        }
    }

    @Test
    public void backReturnsHomeWithHomeSelectedAndNoBackButton() {
        HomeActivity activity = start();
        // Child 4 of the wheel is WEB_RADIO; a wheel choice makes the toolbar's back view visible.
        View back = activity.findViewById(R.id.toolbar_back);
        ((CircleLayout) activity.findViewById(R.id.circleMenu)).getChildAt(4).performClick();
        idle();
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        idle();
        assertHome(activity);

        // A drawer choice replaces the wheel's, so back goes straight home.
        ((CircleLayout) activity.findViewById(R.id.circleMenu)).getChildAt(7).performClick();
        idle();
        row(activity.findViewById(R.id.drawer_recycler), StationsEnum.JP_PODCAST.ordinal()).performClick();
        idle();
        // One entry, not two: the drawer's podcast choice took the place of the wheel's child 7,
        // BRAZIL.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        activity.onBackPressed();
        idle();
        assertHome(activity);
    }

    @Test
    public void aStationScreenStaysWhenTheActivityIsMadeAgain() {
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        // Waits for the load here rather than calling start(), to keep the ActivityController that
        // recreate needs.
        waitFor(() -> MvpApp.getComponent().getDataManager().isDataLoaded());
        ((CircleLayout) screen.get().findViewById(R.id.circleMenu)).getChildAt(4).performClick();
        idle();
        // recreate destroys the activity and builds a new one from its saved state;
        // WebRadioFragment must be back in flContent, and back must still lead home.
        screen.recreate();
        idle();
        HomeActivity activity = screen.get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof WebRadioFragment);
        activity.onBackPressed();
        idle();
        assertHome(activity);
    }

    @Test
    public void panflixStartsTheAppWhenInstalledElseOpensItsLink() {
        HomeActivity activity = start();
        RecyclerView drawerList = activity.findViewById(R.id.drawer_recycler);
        // Not installed: its link, from the drawer and from the entry of its page (the first).
        row(drawerList, StationsEnum.JP_PANFLIX.ordinal()).performClick();
        assertLink(activity);
        // The pager starts on PANFLIX's page, so row 0 of the current page is its entry.
        row(page(activity.findViewById(R.id.viewPager)), 0).performClick();
        assertLink(activity);

        // Registers a launcher activity for the package, so the next click resolves a launch
        // intent into it instead of the link.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PANFLIX);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = PANFLIX;
        info.activityInfo.name = PANFLIX + ".Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launcher, info);
        row(drawerList, StationsEnum.JP_PANFLIX.ordinal()).performClick();
        assertEquals(PANFLIX, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        ((CircleLayout) activity.findViewById(R.id.circleMenu)).getChildAt(21).performClick();
        // Child 21 is PANFLIX on the wheel's second lap (10 + 11); it also starts the app, and
        // HomeFragment stays in flContent.
        assertEquals(PANFLIX, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof HomeFragment);
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's record, so each call checks the
     * intent of exactly one click.
     */
    private static void assertLink(HomeActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://videos.example/"), intent.getData());
    }

    /**
     * Home means HomeFragment with an empty back stack, HOME selected, the back view gone and a
     * pager whose adapter has pages.
     */
    private static void assertHome(HomeActivity activity) {
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof HomeFragment);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(StationsEnum.HOME.isSelected());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_back).getVisibility());
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertTrue(pager.getAdapter().getCount() > 0);
    }

    /** The screen in the content frame, checked before the main looper runs its loads. */
    private static void assertScreen(HomeActivity activity, StationsEnum station) {
        // Commits the transaction the click queued; without it findFragmentById would still return
        // the previous fragment.
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
        switch (station) {
            case HOME:
                assertTrue(screen instanceof HomeFragment);
                break;
            case JP_TV:
                assertTrue(screen instanceof TVFragment);
                break;
            case JP_WEB_RADIO:
                assertTrue(screen instanceof WebRadioFragment);
                break;
            case JP_BRAZIL:
                assertTrue(screen instanceof AffiliatesFragment);
                break;
            case JP_PODCAST:
                assertTrue(screen instanceof PodcastChannelFragment);
                break;
            case JP_FEED_NEWS:
                assertTrue(screen instanceof FeedNewsFragment);
                break;
            // All the remaining stations share RadioFragment and are told apart by the STATION_KEY
            // argument it was given.
            default:
                assertTrue(station + ": " + screen, screen instanceof RadioFragment);
                assertEquals(station, screen.getArguments().getSerializable("STATION_KEY"));
        }
    }

    /**
     * Advances the looper clock 50 ms at a time and calls computeScroll, which moves the drawer's
     * close animation, until the drawer is shut or 50 steps (2.5 s of looper time) have passed;
     * the caller asserts that it closed.
     */
    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 50 && drawer.isDrawerOpen(GravityCompat.END); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        idle();
    }
}
