package com.jalvonex.jovempan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvonex.jovempan.ui.main.HomeActivity;
import com.jalvonex.jovempan.utils.enums.StationsEnum;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInApp;
import standin.StandInServer;

/**
 * What the screen tests share: waiting on the main looper for work of the app's background
 * threads, a request that fails after its screen was left, and the stand-in server's requests made
 * since a point of the test.
 */
public final class TestWaits {

    private TestWaits() {
    }

    /** Idles the main looper 50 ms at a time until the condition holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /**
     * Once the start's load is done, opens the station's screen from the drawer with the answer to
     * its http request held back, goes back, then lets the request fail and runs the main looper
     * for a second, so the failure reaches the screen left behind.
     */
    public static void failAfterLeaving(HomeActivity activity, StationsEnum station) throws Exception {
        waitFor(() -> MvpApp.getComponent().getDataManager().isDataLoaded());
        try (ServerSocket held = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            held.setSoTimeout(10000);
            System.setProperty("http.proxyPort", String.valueOf(held.getLocalPort()));
            RecyclerView drawer = activity.findViewById(R.id.drawer_recycler);
            drawer.scrollToPosition(station.ordinal());
            shadowOf(Looper.getMainLooper()).idle();
            drawer.findViewHolderForAdapterPosition(station.ordinal()).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Socket request = held.accept();
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            request.close();
        } finally {
            StandInApp.server().useAsProxy();
        }
        settle();
    }

    /** Runs the main looper for two seconds, for what the background threads post to it. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A stand-in server, not yet the proxy, that holds only this record of the sample data. */
    public static StandInServer serverWith(String record) throws IOException {
        Path data = Files.createTempDirectory("standin");
        Files.createDirectories(data.resolve(record).getParent());
        Files.copy(Paths.get("stubs/data", record), data.resolve(record));
        return StandInServer.start(data);
    }

    /** Whether the view shows no bitmap. */
    public static boolean noImage(ImageView view) {
        return !(view.getDrawable() instanceof BitmapDrawable) || ((BitmapDrawable) view.getDrawable()).getBitmap() == null;
    }

    /** The requests the shared server received after the first from of them. */
    public static List<String> requestsSince(int from) {
        List<String> requests = StandInApp.server().requests();
        return requests.subList(from, requests.size());
    }
}
