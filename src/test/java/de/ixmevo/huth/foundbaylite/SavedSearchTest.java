/*
 * Checks saving a search from ProductListActivity into the app's content provider, and the
 * SavedSearchListActivity that lists, runs, hands back and deletes saved searches. The helpers
 * write and read rows through FilterUtil.prepareValues and FilterUtil.readValues, so store
 * followed by stored carries an EbayFilter through the provider and back. Searches run against the
 * eBay server that StandInTest starts. Dialog results are checked after idling the main looper,
 * and search results after waitUntil.
 */
package de.ixmevo.huth.foundbaylite;

import static de.ixmevo.huth.foundbaylite.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import de.ixmevo.huth.foundbaylite.db.FilterProvider;
import de.ixmevo.huth.foundbaylite.db.entity.SearchEbayFilter;
import de.ixmevo.huth.foundbaylite.db.util.FilterUtil;
import de.ixmevo.huth.foundbaylite.engine.enums.EbayKitListingTypeEnum;
import de.ixmevo.huth.foundbaylite.engine.enums.EbayKitSortOrderEnum;
import de.ixmevo.huth.foundbaylite.engine.enums.SearchTypeIndexEnum;
import de.ixmevo.huth.foundbaylite.engine.filter.EbayFilter;
import de.ixmevo.huth.foundbaylite.model.beans.PrimaryCategory;
import de.ixmevo.huth.foundbaylite.model.enums.EbaySiteEnum;
import de.ixmevo.huth.foundbaylite.ui.activity.MainActivity;
import de.ixmevo.huth.foundbaylite.ui.activity.ProductListActivity;
import de.ixmevo.huth.foundbaylite.ui.activity.SavedSearchListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Saving a search under a unique name, and the saved-search list (run, hand back, delete). */
@RunWith(RobolectricTestRunner.class)
public class SavedSearchTest extends StandInTest {

    /**
     * The Robolectric application's resolver, so the test reads and writes the same provider the
     * activities use.
     */
    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** Every stored search, read back as the app reads it, sorted by name. */
    private static List<SearchEbayFilter> stored() {
        List<SearchEbayFilter> all = new ArrayList<>();
        // Rows come back ordered by the _name column; in the round-trip test this puts "A full"
        // before "B bare", and the cursor is closed when reading ends.
        try (Cursor c = resolver().query(FilterProvider.CONTENT_URI, null, null, null, "_name")) {
            while (c.moveToNext()) {
                all.add(FilterUtil.readValues(c));
            }
        }
        return all;
    }

    /**
     * Sets site, search type, sort order and listing type on every filter stored here; maxPrice
     * may be null for no price limit.
     */
    private static EbayFilter filter(String keyword, Double maxPrice) {
        EbayFilter f = new EbayFilter();
        f.setKeyword(keyword);
        f.setMaxPrice(maxPrice);
        f.setEbaySiteEnum(EbaySiteEnum.US);
        f.setSearchTypeIndexEnum(SearchTypeIndexEnum.SearchTypeNormal);
        f.setEbayKitSortOrderEnum(EbayKitSortOrderEnum.EbayKitSortOrderBestMatch);
        f.setEbayKitListingTypeEnum(EbayKitListingTypeEnum.EbayKitListingTypeAll);
        return f;
    }

    private static void store(String name, EbayFilter f) {
        // Writes straight into the provider, without the save dialog, to set up saved searches
        // before a screen opens.
        resolver().insert(FilterProvider.CONTENT_URI, FilterUtil.prepareValues(name, f));
    }

    /** Opens the name dialog with the save button, enters the name and submits it; returns the name dialog. */
    private static MaterialDialog submitName(ProductListActivity activity, String name) {
        // The save button opens a MaterialDialog with a text input titled "Save search".
        activity.findViewById(R.id.fab_save).performClick();
        MaterialDialog dialog = latestDialog();
        assertEquals("Save search", titleOf(dialog));
        dialog.getInputEditText().setText(name);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Idling the main looper runs what the positive click posted, such as the dismissal or the
        // error dialog the assertions then check.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void savingStoresTheSearchUnderANewNameOnly() {
        ProductListActivity activity = results("lamp");
        // A new name closes the name dialog and stores one row with the search's keyword.
        assertFalse(submitName(activity, "Lamps").isShowing());
        List<SearchEbayFilter> saved = stored();
        assertEquals(1, saved.size());
        assertEquals("Lamps", saved.get(0).getName());
        assertEquals("lamp", saved.get(0).getFilter().getKeyword());

        // Names clash regardless of case: "LAMPS" against "Lamps" opens an Error dialog on top,
        // leaves the name dialog open for another name, and stores nothing.
        MaterialDialog nameDialog = submitName(activity, "LAMPS");
        assertEquals("Error", titleOf(latestDialog()));
        assertTrue(latestDialog().isShowing());
        assertTrue(nameDialog.isShowing());
        assertEquals(1, stored().size());
    }

    @Test
    public void savedSearchFromTheMainScreenRunsAndDeleteAsksThenReloads() {
        store("Headphones", filter("headphones", 30.0));
        store("Teapots", filter("teapot", null));
        MainActivity main = mainScreen();
        // On the main screen the inbox menu item's action view opens the saved-search list.
        main.getInboxMenuItem().getActionView().performClick();
        SavedSearchListActivity saved = startNext(main, SavedSearchListActivity.class);
        ListView list = saved.findViewById(R.id.savedSearchListView);
        assertEquals("Saved: 2", subtitle(saved));
        // Teapots is listed first and Headphones second; the delete step below relies on this
        // order.
        assertEquals("Teapots", text(row(list, 0), R.id.savedsearchname));
        assertEquals("Headphones", text(row(list, 1), R.id.savedsearchname));
        // The subtitle joins labelled fields with spaces, and the maximum price is shown with two
        // decimals, 30.0 as 30.00.
        assertEquals("Search: headphones eBay: eBay US Maximum price: 30.00 Search type: Normal Sort: Best match",
                text(row(list, 1), R.id.savedsearchsubtitle));

        swipeLeft(list, 1);
        // Opened from the main screen, the list's Search button starts a new ProductListActivity
        // for the saved filter; headphones gives 3 hits.
        firstWithText(list, "Search").performClick();
        ProductListActivity results = startNext(saved, ProductListActivity.class);
        waitUntil("saved search results", () -> ((ListView) results.findViewById(R.id.productListView)).getCount() > 0);
        assertEquals("Found: 3", subtitle(results));

        swipeLeft(list, 0);
        // Delete only asks first: the confirmation dialog carries the row's name as its title, and
        // both rows stay stored until its positive button is pressed.
        firstWithText(list, "Delete").performClick();
        MaterialDialog confirm = latestDialog();
        assertEquals("Teapots", titleOf(confirm));
        assertEquals(2, stored().size());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After confirming, the list, its subtitle count and the provider all hold only
        // Headphones.
        assertEquals(1, list.getCount());
        assertEquals("Headphones", text(row(list, 0), R.id.savedsearchname));
        assertEquals("Saved: 1", subtitle(saved));
        assertEquals("Headphones", stored().get(0).getName());
        assertEquals(1, stored().size());
    }

    @Test
    public void savedSearchFromTheProductListIsHandedBackAndRerun() {
        store("Teapots", filter("teapot", null));
        ProductListActivity activity = results("lamp");
        activity.findViewById(R.id.fab_open).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Opened from the result list, the saved-search list is started for a result with request
        // code 3.
        assertEquals(3, started.requestCode);
        assertEquals(SavedSearchListActivity.class.getName(), started.intent.getComponent().getClassName());

        // Built from the recorded intent, as Android would start it, so the list sees the same
        // extras the product list sent.
        SavedSearchListActivity saved = Robolectric.buildActivity(SavedSearchListActivity.class, started.intent).setup().get();
        ListView list = saved.findViewById(R.id.savedSearchListView);
        swipeLeft(list, 0);
        firstWithText(list, "Search").performClick();
        // In this mode Search starts no new screen: the list finishes with result code 1 and the
        // chosen EbayFilter in the serializable extra "ebayFilter".
        assertTrue(saved.isFinishing());
        assertEquals(1, shadowOf(saved).getResultCode());
        Intent data = shadowOf(saved).getResultIntent();
        assertEquals("teapot", ((EbayFilter) data.getSerializableExtra("ebayFilter")).getKeyword());

        // Delivering that result to the product list reruns the search with the returned filter;
        // teapot gives 3 hits.
        shadowOf(activity).receiveResult(started.intent, 1, data);
        ListView results = activity.findViewById(R.id.productListView);
        waitUntil("teapots", () -> results.getCount() == 3);
        assertEquals("Found: 3", subtitle(activity));
    }

    @Test
    public void storedFilterRoundTripsEveryField() {
        // Every optional field is set here and left unset in the bare filter, so each field is
        // checked in both states.
        EbayFilter full = filter("lamp", 49.5);
        full.setEbaySiteEnum(EbaySiteEnum.DE);
        full.setSearchTypeIndexEnum(SearchTypeIndexEnum.SearchTypeNightEnd);
        full.setEbayKitSortOrderEnum(EbayKitSortOrderEnum.EbayKitSortOrderPricePlusShippingLowest);
        full.setEbayKitListingTypeEnum(EbayKitListingTypeEnum.EbayKitListingTypeFixedPrice);
        full.setCategory(new PrimaryCategory("112581"));
        full.setUseDescription(true);
        store("A full", full);
        EbayFilter bare = filter("teapot", null);
        bare.setUseTypeSearch(true);
        store("B bare", bare);

        List<SearchEbayFilter> saved = stored();
        // stored() orders by name, so index 0 is "A full" and index 1 is "B bare".
        EbayFilter back = saved.get(0).getFilter();
        assertEquals("A full", saved.get(0).getName());
        assertEquals("lamp", back.getKeyword());
        assertEquals(EbaySiteEnum.DE, back.getEbaySiteEnum());
        assertEquals(SearchTypeIndexEnum.SearchTypeNightEnd, back.getSearchTypeIndexEnum());
        assertEquals(EbayKitSortOrderEnum.EbayKitSortOrderPricePlusShippingLowest, back.getEbayKitSortOrderEnum());
        assertEquals(EbayKitListingTypeEnum.EbayKitListingTypeFixedPrice, back.getEbayKitListingTypeEnum());
        assertEquals("112581", back.getCategory().getCategoryId());
        assertEquals(Double.valueOf(49.5), back.getMaxPrice());
        assertTrue(back.isUseDescription());
        // The two booleans are checked both ways across the two rows: description on and type
        // search off here, the reverse for the bare filter.
        assertFalse(back.isUseTypeSearch());

        back = saved.get(1).getFilter();
        // An unset category and maximum price come back as null, not as an empty category or 0.
        assertNull(back.getCategory());
        assertNull(back.getMaxPrice());
        assertFalse(back.isUseDescription());
        assertTrue(back.isUseTypeSearch());
    }
}
