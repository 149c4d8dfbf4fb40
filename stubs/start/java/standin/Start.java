/*
 * The start, for tries: Robolectric as the host runs the real MvpApp (through StandInApp, against
 * the stand-in server and the sample data in stubs/data) and the launcher HomeActivity, waits for
 * the data to load and prints what the screen shows (each visible view's id and text or
 * description, top-down); then it swipes the station pages one on, as a user would, to the first
 * station with feed entries, prints the screen again and writes a screenshot to target/screen.png.
 * Run it with the README's start command; with -Dstandin.stopped=true the services are out of reach.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalvonex.jovempan.MvpApp;
import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.ui.main.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        long end = System.currentTimeMillis() + 20000;
        while (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        idle();
        View root = activity.getWindow().getDecorView();
        show(activity, root, "start");
        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        idle();
        show(activity, root, "after one swipe");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The first draw lets item decorations set their padding; the second shows the result.
        root.draw(new Canvas(bitmap));
        idle();
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/screen.png");
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void show(HomeActivity activity, View root, String when) {
        List<String> lines = new ArrayList<>();
        print(root, lines);
        System.out.println("== " + activity.getClass().getSimpleName() + ", " + when + " (data loaded: "
                + MvpApp.getComponent().getDataManager().isDataLoaded() + ")");
        lines.stream().sorted().forEach(line -> System.out.println(line.substring(12)));
    }

    /** Each visible view with an id or a text, keyed by its top and left edge for sorting. */
    private static void print(View view, List<String> lines) {
        Rect rect = new Rect();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(rect)) {
            return;
        }
        String id = view.getId() != View.NO_ID ? view.getResources().getResourceEntryName(view.getId()) : "";
        CharSequence words = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        String text = words != null ? words.toString().replace('\n', ' ') : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            lines.add(String.format("%05d %05d %s (%s) %s", rect.top, rect.left,
                    id.isEmpty() ? "-" : id, view.getClass().getSimpleName(), text).trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), lines);
            }
        }
    }
}
