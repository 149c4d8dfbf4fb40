package com.jalvonex.jovempan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInApp;

/**
 * What the screen tests share: waiting on the main looper for work of the app's background
 * threads, and the stand-in server's requests made since a point of the test.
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

    /** The requests the shared server received after the first from of them. */
    public static List<String> requestsSince(int from) {
        List<String> requests = StandInApp.server().requests();
        return requests.subList(from, requests.size());
    }
}
