package com.jalvonex.jovempan.home;

import static com.jalvonex.jovempan.TestWaits.noImage;
import static com.jalvonex.jovempan.TestWaits.serverWith;
import static com.jalvonex.jovempan.TestWaits.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.jalvonex.jovempan.MvpApp;
import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.data.DataManager;
import com.jalvonex.jovempan.data.network.model.FeedModel;
import com.jalvonex.jovempan.ui.main.HomeActivity;
import com.jalvonex.jovempan.utils.enums.StationsEnum;
import com.jalvonex.jovempan.wheelview.CircleImageView;
import com.jalvonex.jovempan.wheelview.CircleLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInApp;
import standin.StandInServer;

/**
 * The start against the sample feed: the wheel, the pages it turns, and DataManager's
 * lookups by station. Wheel order: TV NEWS FM AM WEB_RADIO CLASSICS MPB BRAZIL PODCAST FEED_NEWS
 * PANFLIX, twice around.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void startLoadsTheFeedAndShowsTheWheelAndTheStationPage() throws Exception {
        HomeActivity activity = start();
        assertTrue(StandInApp.server().requests().contains("GET http://api.radio.example/wp-json/programing/v1/programs"));
        CircleLayout wheel = activity.findViewById(R.id.circleMenu);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(22, wheel.getChildCount());
        // It starts on the last station, PANFLIX.
        assertEquals(10, pager.getCurrentItem() % 11);
        assertEquals(10, ((CircleImageView) wheel.getSelectedItem()).getPosition());
        assertTrue(wheel.getSelectedItem().isSelected());

        // One step on, TV: every active live program of the feed, in feed order.
        turn(wheel, -1);
        assertEquals(0, pager.getCurrentItem() % 11);
        RecyclerView page = page(pager);
        assertEquals(4, page.getAdapter().getItemCount());
        View first = row(page, 0);
        assertEquals("As notícias da manhã, ao vivo no rádio e no vídeo.", text(first, R.id.txtDescription));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tagLive).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tagRadio).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tagVideo).getVisibility());
        assertEquals("As notícias de cada hora, na News.", text(row(page, 1), R.id.txtDescription));
        // A program without an image shows no banner.
        assertEquals(View.GONE, row(page, 2).findViewById(R.id.bannerLayout).getVisibility());

        // Only the last program keeps the padding that lifts it above the wheel, also once the
        // list is scrolled back and its rows are reused.
        Canvas canvas = new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888));
        row(page, 3);
        page.draw(canvas);
        row(page, 0);
        page.draw(canvas);
        assertEquals(0, page.getChildAt(page.getChildCount() - 1).getPaddingBottom());

        // A row bound to that program before the first one's image came keeps no image.
        RecyclerView.Adapter adapter = page.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(page, adapter.getItemViewType(0));
        // The page's own loads end first.
        settle();
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 2);
        settle();
        assertTrue(noImage(holder.itemView.findViewById(R.id.bannerImageView)));
    }

    @Test
    public void withoutNewsAndAffiliatesTheFeedStillLoads() throws Exception {
        start();
        try (StandInServer feedOnly = serverWith("api.radio.example/wp-json/programing/v1/programs")) {
            feedOnly.useAsProxy();
            DataManager manager = MvpApp.getComponent().getDataManager();
            manager.loadData();
            waitFor(manager::isDataLoaded);
            assertTrue(feedOnly.requests().toString().contains("/noticias/"));
            assertEquals("Tarde Esportiva", manager.getFeedItemByStation(StationsEnum.JP_AM).getName());
        }
    }

    @Test
    @Config(application = StandInApp.Unreachable.class)
    public void withTheServicesOutOfReachTheHomeScreenStillShowsWithoutEntries() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(MvpApp.getComponent().getDataManager().isDataLoaded());
        turn(activity.findViewById(R.id.circleMenu), -1);
        // TV's page holds only its placeholder row, with the app's own TV text.
        RecyclerView page = page(activity.findViewById(R.id.viewPager));
        assertEquals(1, page.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.jp_tv_description), text(row(page, 0), R.id.txtDescription));
    }

    @Test
    public void turningTheWheelMovesThePagerTheShortWayRound() {
        HomeActivity activity = start();
        CircleLayout wheel = activity.findViewById(R.id.circleMenu);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        int start = pager.getCurrentItem();
        // Two back, to PODCAST.
        turn(wheel, 2);
        assertEquals(start - 2, pager.getCurrentItem());
        assertEquals(8, ((CircleImageView) wheel.getSelectedItem()).getPosition());
        // Six back on the wheel, to FM, is five on for the pages.
        turn(wheel, 6);
        assertEquals(start + 3, pager.getCurrentItem());
        assertEquals(2, ((CircleImageView) wheel.getSelectedItem()).getPosition());
        RecyclerView page = page(pager);
        assertEquals(1, page.getAdapter().getItemCount());
        assertEquals("As notícias da manhã, ao vivo no rádio e no vídeo.", text(row(page, 0), R.id.txtDescription));
        // Each selection of the page refreshes its list, with its one spacing.
        assertEquals(1, page.getItemDecorationCount());
    }

    @Test
    public void dataManagerFindsEachStationsProgramsInTheFeed() {
        start();
        DataManager data = MvpApp.getComponent().getDataManager();
        // The live one of the station (not the earlier off-air or inactive one) ...
        assertEquals("[Jornal ao Vivo]", names(data.getLiveChannelByStation(StationsEnum.JP_FM)));
        assertEquals("[Notícias da Hora]", names(data.getLiveChannelByStation(StationsEnum.JP_NEWS)));
        // ... unless it has no image: then the station's default program.
        assertEquals("[padraoam]", names(data.getLiveChannelByStation(StationsEnum.JP_AM)));
        assertEquals("Tarde Esportiva", data.getFeedItemByStation(StationsEnum.JP_AM).getName());
        assertEquals("[Jornal ao Vivo, Notícias da Hora, Tarde Esportiva, Debate da Noite]",
                names(data.getLiveChannelByStation(StationsEnum.JP_TV)));
        assertEquals("[Classics]", names(data.getLiveChannelByStation(StationsEnum.JP_CLASSICS)));
        assertEquals("[Rádio MPB]", names(data.getLiveChannelByStation(StationsEnum.JP_MPB)));
        assertEquals("[Rede Brasil]", names(data.getLiveChannelByStation(StationsEnum.JP_BRAZIL)));
        assertEquals("[WebRadios]", names(data.getLiveChannelByStation(StationsEnum.JP_WEB_RADIO)));
        assertEquals("[Podcasts]", names(data.getLiveChannelByStation(StationsEnum.JP_PODCAST)));
        assertNull(data.getLiveChannelByStation(StationsEnum.JP_PANFLIX));
        assertNull(data.getFeedItemByStation(StationsEnum.JP_WEB_RADIO));
        // TV's is the first live program, whatever its station.
        assertEquals("Jornal ao Vivo", data.getFeedItemByStation(StationsEnum.JP_TV).getName());
    }

    @Test
    public void programIsLiveWhileASlotRunsInBrazilTimeWhateverTheDeviceZone() {
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
            Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT-03:00"));
            int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
            assertTrue(program(slot(Math.max(0, minute - 30), Math.min(24 * 60 - 1, minute + 30), 1)).isLive());
            assertFalse(program(slot(0, 24 * 60 - 1, 0)).isLive());
            // A slot that ended half an hour ago, or starts in half an hour.
            assertFalse(program(minute > 12 * 60 ? slot(0, minute - 31, 1) : slot(minute + 31, 24 * 60 - 1, 1)).isLive());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** A slot from..to (minutes of the day) on every weekday when days is 1, on none when 0. */
    private static String slot(int from, int to, int days) {
        return String.format(Locale.ROOT, "{\"inicio\":\"%02d:%02d:00\",\"fim\":\"%02d:%02d:59\",\"segunda\":%5$d,"
                        + "\"terca\":%5$d,\"quarta\":%5$d,\"quinta\":%5$d,\"sexta\":%5$d,\"sabado\":%5$d,\"domingo\":%5$d}",
                from / 60, from % 60, to / 60, to % 60, days);
    }

    private static FeedModel program(String slot) {
        return new Gson().fromJson("{\"active\":true,\"name\":\"x\",\"schedule\":[" + slot + "]}", FeedModel.class);
    }

    private static String names(List<FeedModel> items) {
        List<String> names = new ArrayList<>();
        for (FeedModel item : items) {
            names.add(item.getName());
        }
        return names.toString();
    }

    static HomeActivity start() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> MvpApp.getComponent().getDataManager().isDataLoaded());
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** Drags the wheel round by the given number of items, clockwise when positive. */
    static void turn(CircleLayout wheel, float items) {
        float step = 360f / wheel.getChildCount();
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            double angle = Math.toRadians(270 + items * step * Math.min(i, 10) / 10f);
            float radius = wheel.getHeight() * 0.4f;
            MotionEvent event = MotionEvent.obtain(time, time + i * 10, action,
                    wheel.getWidth() / 2f + radius * (float) Math.cos(angle),
                    wheel.getHeight() / 2f + radius * (float) Math.sin(angle), 0);
            wheel.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    /** The list of the pager's current page. */
    static RecyclerView page(ViewPager pager) {
        Object page = pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return ((androidx.fragment.app.Fragment) page).getView().findViewById(R.id.recyclerView);
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
