/*
 * The start, for tries: Robolectric as the host runs the real MvpApp (through StandInApp, against
 * the stand-in server and the sample data in stubs/data) and the launcher HomeActivity, waits for
 * the data to load, prints what the screen shows (each visible view's id and text, top-down) and
 * writes a screenshot to target/screen.png. Run it with the README's start command.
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

import com.jalvonex.jovempan.MvpApp;
import com.jalvonex.jovempan.ui.main.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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
        while (!MvpApp.getComponent().getDataManager().isDataLoaded() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        List<String> lines = new ArrayList<>();
        print(root, lines);
        System.out.println("== " + activity.getClass().getSimpleName() + " (data loaded: "
                + MvpApp.getComponent().getDataManager().isDataLoaded() + ")");
        lines.stream().sorted().forEach(line -> System.out.println(line.substring(12)));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/screen.png");
    }

    /** Each visible view with an id or a text, keyed by its top and left edge for sorting. */
    private static void print(View view, List<String> lines) {
        Rect rect = new Rect();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(rect)) {
            return;
        }
        String id = view.getId() != View.NO_ID ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? ((TextView) view).getText().toString().replace('\n', ' ') : "";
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
