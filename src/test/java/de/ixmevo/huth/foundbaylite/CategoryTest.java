/*
 * Drives the category screens through Robolectric. Each test starts from the main screen or a
 * product search, taps views and menu actions as a user would, and turns the main looper until
 * subtitles or list contents reach the expected values. The helpers find rows by their visible
 * text and click them through the ListView, so the activities' item-click listeners run. The
 * picker's results are handed back to the product list with receiveResult. The names, ids and
 * counts checked come from the responses the test setup serves.
 */
package de.ixmevo.huth.foundbaylite;

import static de.ixmevo.huth.foundbaylite.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import de.ixmevo.huth.foundbaylite.engine.filter.EbayFilter;
import de.ixmevo.huth.foundbaylite.model.beans.PrimaryCategory;
import de.ixmevo.huth.foundbaylite.ui.activity.BaseActivity;
import de.ixmevo.huth.foundbaylite.ui.activity.CategoryListActivity;
import de.ixmevo.huth.foundbaylite.ui.activity.MainActivity;
import de.ixmevo.huth.foundbaylite.ui.activity.ProductListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Browsing and applying categories, the drawer's filter, a category from the product list. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest extends StandInTest {

    /**
     * The root level as names renders it, in List.toString form.
     */
    private static final String ROOT = "[Home & Garden, Consumer Electronics, Books]";
    /**
     * Text of the dialog shown when a search has neither a keyword nor a category.
     */
    private static final String ERROR = "Please enter a keyword or select a category.";

    @Test
    public void categoriesBrowseLevelsGoBackFromTheCacheAndApplyTheSelection() {
        CategoryListActivity cats = fromMain();
        // A category with children shows its next button; a leaf like Books keeps it invisible.
        assertEquals(View.VISIBLE, next(cats, "Home & Garden").getVisibility());
        assertEquals(View.INVISIBLE, next(cats, "Books").getVisibility());
        open(cats, "Home & Garden", "[Lamps & Lighting, Kitchen & Dining]");
        open(cats, "Kitchen & Dining", "[Teapots & Kettles]");
        assertEquals(View.INVISIBLE, next(cats, "Teapots & Kettles").getVisibility());

        tapNavigation(cats); // the levels come back from the tree at once: no looper turn, no request
        assertEquals("[Lamps & Lighting, Kitchen & Dining]", names(cats));
        tapNavigation(cats);
        assertEquals(ROOT, names(cats));
        shadowOf(Looper.getMainLooper()).idle(); // lays the rows out

        // The first click selects Books and shows it as the subtitle; a second click clears the
        // selection, leaving a single-space subtitle.
        click(cats, "Books");
        assertEquals("Books", subtitle(cats));
        click(cats, "Books");
        assertEquals(" ", subtitle(cats));
        // With nothing selected and no keyword, applying only shows the ERROR dialog and starts no
        // activity.
        cats.getInboxMenuItem().getActionView().performClick();
        assertEquals(ERROR, latestDialog().getContentView().getText().toString());
        assertNull(shadowOf(cats).getNextStartedActivity());

        ProductListActivity list = apply(cats, "Books");
        // The chosen category travels inside the ebayFilter extra; 267 is the id the responses
        // give Books.
        assertEquals("267", ((EbayFilter) list.getIntent().getSerializableExtra("ebayFilter")).getCategory().getCategoryId());
        assertEquals("Found: 2", subtitle(list));
        firstWithText(list.findViewById(R.id.productListView), "Field guide to garden birds, hardcover");

        // At the root level, the navigation button finishes the activity.
        tapNavigation(cats);
        assertTrue(cats.isFinishing());
    }

    @Test
    public void closingTheDrawerRerunsTheSearchOnlyWhenTheFilterChanged() {
        ProductListActivity list = search("teapot");
        waitUntil("results", () -> "Found: 3".equals(subtitle(list)));
        // Starting a search shows a dialog, so if the unchanged filter had rerun the search, a
        // newer dialog would be the latest.
        Dialog lastSearch = ShadowDialog.getLatestDialog();
        openDrawer(list);
        closeDrawer(list);
        assertSame(lastSearch, ShadowDialog.getLatestDialog());

        openDrawer(list);
        drawerRow(list, "Keyword").performClick();
        MaterialDialog input = latestDialog();
        input.getInputEditText().setText("headphones");
        // Confirming the keyword dialog changes the filter, so the close below reruns the search
        // for "headphones".
        input.getActionButton(DialogAction.POSITIVE).performClick();
        closeDrawer(list);
        waitUntil("new search", () -> "Found: 4".equals(subtitle(list)));
    }

    @Test
    public void aCategoryChosenInTheListRestrictsTheSearchAndChoosingItAgainClearsIt() {
        ProductListActivity list = search("lamp");
        waitUntil("results", () -> "Found: 72".equals(subtitle(list)));
        list.getInboxMenuItem().getActionView().performClick();
        list.findViewById(R.id.categoryButton).performClick();
        IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        // The product list starts the picker for a result with request code 2.
        assertEquals(2, request.requestCode);
        CategoryListActivity cats = categories(request.intent);
        open(cats, "Home & Garden", "[Lamps & Lighting, Kitchen & Dining]");
        open(cats, "Lamps & Lighting", "[Desk Lamps, Floor Lamps]");
        click(cats, "Floor Lamps");
        assertTrue(cats.isFinishing());
        // Clicking a leaf ends the picker at once with result code 1 and the chosen category in
        // the result Intent.
        assertEquals(1, shadowOf(cats).getResultCode());
        Intent chosen = shadowOf(cats).getResultIntent();

        // Hands the picker's result back as the system would once it finishes.
        shadowOf(list).receiveResult(request.intent, 1, chosen);
        waitUntil("floor lamps", () -> "Found: 20".equals(subtitle(list)));

        list.findViewById(R.id.categoryButton).performClick();
        request = shadowOf(list).getNextStartedActivityForResult();
        // The picker is reopened with the current category, 112582 for Floor Lamps. Returning the
        // same choice again clears it, and the count goes back to 72.
        assertEquals("112582", ((PrimaryCategory) request.intent.getSerializableExtra("selectedCategory")).getCategoryId());
        shadowOf(list).receiveResult(request.intent, 1, chosen);
        waitUntil("all lamps again", () -> "Found: 72".equals(subtitle(list)));
    }

    @Test
    public void aSearchLeftWithoutKeywordAndCategoryIsRefused() {
        // A search restricted only by the Books category, with no keyword.
        ProductListActivity list = apply(fromMain(), "Books");
        openDrawer(list);
        drawerRow(list, "Categories").performClick();
        IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        CategoryListActivity cats = categories(request.intent);
        // Books was already selected, so this click clears it and leaves the filter empty.
        click(cats, "Books");
        shadowOf(list).receiveResult(request.intent, shadowOf(cats).getResultCode(), shadowOf(cats).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ERROR, latestDialog().getContentView().getText().toString()); // and no search

        drawerRow(list, "Categories").performClick();
        Intent again = shadowOf(list).getNextStartedActivityForResult().intent; // the category stayed
        assertEquals("267", ((EbayFilter) again.getSerializableExtra("ebayFilter")).getCategory().getCategoryId());
    }

    // ---- helpers ----

    /** The main screen's categories label opens the categories at their root. */
    private static CategoryListActivity fromMain() {
        MainActivity main = mainScreen();
        main.findViewById(R.id.labelcategories).performClick();
        CategoryListActivity cats = startNext(main, CategoryListActivity.class);
        // The root level arrives asynchronously, so this polls until all three names are listed.
        waitUntil("root categories", () -> ROOT.equals(names(cats)));
        return cats;
    }

    private static CategoryListActivity categories(Intent intent) {
        // Used when the Intent comes from startActivityForResult; setup() runs the activity
        // through create, start and resume.
        CategoryListActivity cats = Robolectric.buildActivity(CategoryListActivity.class, intent).setup().get();
        waitUntil("root categories", () -> ROOT.equals(names(cats)));
        return cats;
    }

    /** Selects the named row (at the current level) and applies it: the category search that opens. */
    private static ProductListActivity apply(CategoryListActivity cats, String name) {
        click(cats, name);
        cats.getInboxMenuItem().getActionView().performClick();
        ProductListActivity list = startNext(cats, ProductListActivity.class);
        waitUntil("category results", () -> ((ListView) list.findViewById(R.id.productListView)).getCount() > 0);
        return list;
    }

    private static String names(CategoryListActivity cats) {
        ListView list = cats.findViewById(R.id.categoryListView);
        List<String> names = new ArrayList<>();
        // Before the first level arrives there is no adapter, so this yields "[]" and waitUntil
        // keeps polling.
        for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
            names.add(((PrimaryCategory) list.getItemAtPosition(i)).getCategoryName());
        }
        return names.toString();
    }

    private static View rowOf(CategoryListActivity cats, String name) {
        // The matched text view's parent is the row that also holds the next button.
        return (View) firstWithText(cats.findViewById(R.id.categoryListView), name).getParent();
    }

    private static View next(CategoryListActivity cats, String name) {
        return rowOf(cats, name).findViewById(R.id.btn_nextcategories);
    }

    private static void open(CategoryListActivity cats, String name, String children) {
        next(cats, name).performClick();
        waitUntil(children, () -> children.equals(names(cats)));
    }

    private static void click(CategoryListActivity cats, String name) {
        ListView list = cats.findViewById(R.id.categoryListView);
        View row = rowOf(cats, name);
        // Passes the row's real position and id, so the activity's item-click listener gets what a
        // tap would give it.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Taps the toolbar's navigation button (back on the categories, the drawer on the product list). */
    private static void tapNavigation(BaseActivity activity) {
        Toolbar toolbar = activity.getToolbar();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // The navigation button has no id; it is found as the ImageButton child that holds the
            // toolbar's navigation icon.
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                child.performClick();
                return;
            }
        }
        fail("no navigation button");
    }

    private static void openDrawer(ProductListActivity list) {
        tapNavigation(list);
        DrawerLayout drawer = list.findViewById(R.id.drawer_layout);
        // the slide runs in computeScroll, which a device calls on each frame it draws
        waitUntil("open drawer", () -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
    }

    private static void closeDrawer(ProductListActivity list) {
        ((DrawerLayout) list.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);
        // Runs the posted work, including onDrawerIsClosed and any search it starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The drawer row whose primary text is the given one. */
    private static View drawerRow(ProductListActivity list, String primary) {
        // Two parents up from the primary text is the row view whose click the drawer handles.
        return (View) firstWithText(list.getDrawer(), primary).getParent().getParent();
    }
}
