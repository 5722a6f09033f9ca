/*
 * Drives ProductListActivity under Robolectric against the local eBay server that the StandInTest
 * base class starts, and checks what the result list shows. It covers row texts and the total in
 * the toolbar subtitle, and a second page of 30 rows loaded on reaching the end, after which a
 * more-results dialog opens instead of a third page. It also covers reruns of the search when sort
 * order or listing type change, typo search started from the main screen, and opening a row's
 * listing in the browser. Results arrive after the search returns, so the tests poll with
 * waitUntil before asserting on a changed list.
 */
package de.ixmevo.huth.foundbaylite;

import static de.ixmevo.huth.foundbaylite.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.ixmevo.huth.foundbaylite.model.beans.Item;
import de.ixmevo.huth.foundbaylite.ui.activity.MainActivity;
import de.ixmevo.huth.foundbaylite.ui.activity.ProductListActivity;
import de.ixmevo.huth.foundbaylite.ui.adapter.ItemLazyAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/** The result list, its paging, sort and listing type, typo search, open in browser. */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest extends StandInTest {

    /**
     * Looked up on each call rather than kept, so every assertion sees the list view the activity
     * holds at that moment.
     */
    private static ListView list(ProductListActivity activity) {
        return activity.findViewById(R.id.productListView);
    }

    @Test
    public void keywordSearchListsResultsWithTotal() throws Exception {
        ProductListActivity activity = results("vintage brass table lamp");
        // The subtitle is "Found: " followed by the total number of hits; this keyword has exactly
        // one.
        assertEquals("Found: 1", subtitle(activity));
        View row = row(list(activity), 0);
        assertEquals("Vintage brass table lamp", ((TextView) row.findViewById(android.R.id.title)).getText().toString());
        assertEquals("1950s, rewired", ((TextView) row.findViewById(android.R.id.content)).getText().toString());
        assertEquals("Auction with Buy It Now", ((TextView) row.findViewById(R.id.listingInfo)).getText().toString());
        assertEquals("65.00 USD", ((TextView) row.findViewById(R.id.currentPrice)).getText().toString());
        // Time left reads as days, hours, minutes and seconds with leading spaces or zeros; the
        // pattern fixes 0 days and 2 hours but lets the minutes run from 50 to 59 and the seconds
        // vary, so the check holds while the clock moves during the test.
        assertTrue(((TextView) row.findViewById(R.id.timeleft)).getText().toString().matches(" 0D 02h 5\\dm \\d\\ds"));
        // A plain keyword search ends with no dialog open, unlike the typo search below.
        assertFalse(latestDialog().isShowing());

        // A row reused for an item without time left and price shows neither of the item before.
        Item bare = new Item(new ObjectMapper().readTree("{\"itemId\":[\"1\"],\"title\":[\"Bare\"]}"));
        // A fresh adapter over the first real item and the bare one lets the test control row
        // reuse directly.
        ItemLazyAdapter adapter = new ItemLazyAdapter(activity, R.layout.list_item_product, Arrays.asList((Item) list(activity).getItemAtPosition(0), bare));
        // The row inflated for position 0 is passed back as convertView for position 1, as
        // ListView does when it recycles rows, so the adapter must rebind a view that already
        // shows a price and time.
        View reused = adapter.getView(1, adapter.getView(0, null, list(activity)), list(activity));
        // Both fields must be emptied on rebind; setting only the values an item has would leave
        // the first item's time and price on the reused row.
        assertEquals("", ((TextView) reused.findViewById(R.id.timeleft)).getText().toString());
        assertEquals("", ((TextView) reused.findViewById(R.id.currentPrice)).getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsPageTwoThenOffersTheFullVersion() {
        ProductListActivity activity = results("lamp");
        // The first page holds 30 rows of the 72 hits, so 72 hits span three pages.
        assertEquals(30, list(activity).getCount());
        assertEquals("Found: 72", subtitle(activity));

        // Selecting the last loaded row brings the list to its end, which should make the activity
        // fetch page 2.
        list(activity).setSelection(29);
        waitUntil("page 2", () -> list(activity).getCount() == 60);

        // At the end of page 2 the list stops at 60 rows; the more-results dialog opens in place
        // of page 3.
        list(activity).setSelection(59);
        waitUntil("more results dialog", () -> latestDialog().isShowing()
                && titleOf(latestDialog()).equals(activity.getString(R.string.moreresults_title)));
        assertEquals(60, list(activity).getCount());
    }

    @Test
    public void sortOrderAndListingTypeRerunTheSearch() {
        ProductListActivity activity = results("lamp");
        // The inbox menu item's action view shows the horizontal sub-menu bar that holds the sort
        // and listing-type buttons.
        activity.getInboxMenuItem().getActionView().performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.submenuHorizontalScrollView).getVisibility());

        activity.findViewById(R.id.sortOrderButton).performClick();
        choose(R.id.CurrentPriceHighest);
        // Waiting for a particular first title, not just a non-empty list, tells the re-sorted
        // results apart from the rows still shown from before.
        waitUntil("sorted results", () -> list(activity).getCount() > 0 && title(activity, 0).equals("Green banker's lamp"));
        assertEquals("Luxo L-1 architect lamp", title(activity, 1));

        activity.findViewById(R.id.listingTypeButton).performClick();
        choose(R.id.Auction);
        // Likewise the first row changing away from the highest-priced lamp marks the arrival of
        // the auction-only results.
        waitUntil("auctions", () -> list(activity).getCount() > 0 && !title(activity, 0).equals("Green banker's lamp"));
        // getChildCount covers only the rows laid out on screen, not all 41 hits.
        for (int i = 0; i < list(activity).getChildCount(); i++) {
            assertEquals("Auction", ((TextView) list(activity).getChildAt(i).findViewById(R.id.listingInfo)).getText().toString());
        }
        assertEquals("Found: 41", subtitle(activity));
    }

    /**
     * Calls the listener the activity set on the most recent popup menu, just as a tap on that
     * menu item would.
     */
    private static void choose(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    private static String title(ProductListActivity activity, int position) {
        return ((TextView) row(list(activity), position).findViewById(android.R.id.title)).getText().toString();
    }

    @Test
    public void typoSearchSendsTheVariantsAndShowsTheLiteDialog() {
        MainActivity main = mainScreen();
        ((CheckBox) main.findViewById(R.id.typoCheckBox)).setChecked(true);
        ((SearchView) main.findViewById(R.id.inputSearch)).setQuery("lamp", true);
        // Submitting the query with typo search checked starts ProductListActivity; startNext
        // builds it from the intent the main screen sent.
        ProductListActivity activity = startNext(main, ProductListActivity.class);
        waitUntil("results", () -> list(activity).getCount() > 0);
        assertEquals("Found: 1", subtitle(activity));
        // The one hit has the misspelled title "lanp", one of the variants the typo generator
        // makes for "lamp".
        assertEquals("Brass desk lanp with shade", title(activity, 0));
        assertEquals(activity.getString(R.string.typo_title), titleOf(latestDialog()));
    }

    @Test
    public void swipingARowOffersItsListingInTheBrowser() {
        ProductListActivity activity = results("vintage brass table lamp");
        swipeLeft(list(activity), 0);
        // Swiping row 0 left opens its swipe menu; its "eBay" button opens the listing as an
        // ACTION_VIEW intent on the item page, the server's base URL plus /itm/ and the item id.
        firstWithText(list(activity), "eBay").performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(ebay.baseUrl() + "/itm/120001", view.getDataString());
    }
}
