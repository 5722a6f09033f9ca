package de.ixmevo.huth.foundbaylite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import de.ixmevo.huth.foundbaylite.ui.activity.MainActivity;
import de.ixmevo.huth.foundbaylite.ui.activity.ProductListActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.danlew.android.joda.JodaTimeAndroid;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Helpers for the tests that drive the app's screens. */
final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Runs the main looper until the condition holds (answers of the stand-in arrive on it). */
    static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Starts, as the system would, the activity that the given one has just started. */
    static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The main screen, with Joda-Time set up as the splash screen does before it. */
    static MainActivity mainScreen() {
        JodaTimeAndroid.init(RuntimeEnvironment.getApplication());
        return Robolectric.setupActivity(MainActivity.class);
    }

    /** Types the keyword into the main screen, submits it and opens the product list it starts. */
    static ProductListActivity search(String keyword) {
        MainActivity main = mainScreen();
        ((SearchView) main.findViewById(R.id.inputSearch)).setQuery(keyword, true);
        return startNext(main, ProductListActivity.class);
    }

    /** Searches the keyword from the main screen and waits for the product list's first results. */
    static ProductListActivity results(String keyword) {
        ProductListActivity activity = search(keyword);
        waitUntil("results", () -> ((ListView) activity.findViewById(R.id.productListView)).getCount() > 0);
        return activity;
    }

    static MaterialDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return (MaterialDialog) dialog;
    }

    static String titleOf(MaterialDialog dialog) {
        return dialog.getTitleView().getText().toString();
    }

    /** The subtitle of the activity's toolbar. */
    static String subtitle(Activity activity) {
        return String.valueOf(((android.support.v7.app.AppCompatActivity) activity).getSupportActionBar().getSubtitle());
    }

    /** The shown views below root whose text is the given one. */
    static List<View> withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !v.isShown() || !text.contentEquals(((TextView) v).getText()));
        return found;
    }

    static View firstWithText(View root, String text) {
        List<View> found = withText(root, text);
        if (found.isEmpty()) {
            fail("no view shows \"" + text + "\"");
        }
        return found.get(0);
    }

    /** Swipes the row at the position to the left, as a finger does, which opens its swipe menu. */
    static void swipeLeft(ListView list, int position) {
        View row = row(list, position);
        float x = list.getWidth() - 40;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}}) {
            MotionEvent event = MotionEvent.obtain(time, time, step[0], x - step[1], y, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static View row(ViewGroup list, int position) {
        return list.getChildAt(position - ((android.widget.AdapterView<?>) list).getFirstVisiblePosition());
    }
}
