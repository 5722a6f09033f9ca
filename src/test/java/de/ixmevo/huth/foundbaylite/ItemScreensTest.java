/*
 * Drives the item screens end to end: the picture gallery and fullscreen pager, the product page
 * with its specifics, the buttons that open the listing and the description, and the Lite
 * price-calculator dialog. Tests start from a keyword results list, tap into the next screen and
 * pick up each started activity through startNext. Loaded content is awaited with waitUntil, and
 * dialogs are read through latestDialog. The last test starts the product page for an unknown item
 * to check the network error dialog and that the progress dialog closes with the page.
 */
package de.ixmevo.huth.foundbaylite;

import static de.ixmevo.huth.foundbaylite.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.ixmevo.huth.foundbaylite.engine.filter.EbayFilter;
import de.ixmevo.huth.foundbaylite.model.beans.Item;
import de.ixmevo.huth.foundbaylite.ui.activity.FullscreenViewActivity;
import de.ixmevo.huth.foundbaylite.ui.activity.ItemDescriptionActivity;
import de.ixmevo.huth.foundbaylite.ui.activity.PhotoGalleryActivity;
import de.ixmevo.huth.foundbaylite.ui.activity.ProductListActivity;
import de.ixmevo.huth.foundbaylite.ui.activity.SingleProductActivity;
import de.ixmevo.huth.foundbaylite.ui.utils.ActivityContextEnum;
import de.ixmevo.huth.foundbaylite.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Photo gallery, product page, its listing button, network errors. */
@RunWith(RobolectricTestRunner.class)
public class ItemScreensTest extends StandInTest {

    /** Finds only item 120001: 3 pictures, 3 item specifics. */
    private static final String BRASS_LAMP = "vintage brass table lamp";

    /**
     * Reads the text of a TextView found under root by id; any other view type at that id throws a
     * ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void pictureOpensGalleryWhoseTapPagesFullscreenFromThatPicture() {
        ProductListActivity products = results(BRASS_LAMP);
        // Tapping the picture of the first row, not the row itself, opens the gallery.
        row(products.findViewById(R.id.productListView), 0).findViewById(R.id.list_image).performClick();
        PhotoGalleryActivity gallery = startNext(products, PhotoGalleryActivity.class);
        GridView grid = gallery.findViewById(R.id.gridView);
        // Pictures load asynchronously, so the test waits for the adapter and all three grid cells
        // before checking.
        waitUntil("pictures", () -> grid.getAdapter() != null && grid.getChildCount() == 3);
        assertEquals("Pictures: 3", subtitle(gallery));
        // The progress dialog must be closed once the pictures are shown.
        assertFalse(latestDialog().isShowing());
        // The small thumbnail URL is rewritten to its large-picture form on the same path.
        assertEquals("https://i.example.com/g/a1/$_57.JPG", StringUtil.calculateBigUrl("https://i.example.com/g/a1/s-l140.jpg"));

        // Tapping the second cell opens fullscreen at index 1, and the subtitle counts from 1,
        // hence "2 / 3".
        grid.getChildAt(1).findViewById(R.id.gallery_item_imageView).performClick();
        FullscreenViewActivity fullscreen = startNext(gallery, FullscreenViewActivity.class);
        ViewPager pager = fullscreen.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2 / 3", subtitle(fullscreen));
        // Paging updates the subtitle, so it follows the pager and not only the starting position.
        pager.setCurrentItem(2);
        assertEquals("3 / 3", subtitle(fullscreen));
    }

    @Test
    public void rowTapShowsProductPageWithDescriptionListingAndLiteCalculator() {
        ProductListActivity products = results(BRASS_LAMP);
        ListView list = products.findViewById(R.id.productListView);
        // performItemClick goes through the list's item click listener, the way a user's row tap
        // does.
        list.performItemClick(row(list, 0), 0, list.getItemIdAtPosition(0));
        SingleProductActivity product = startNext(products, SingleProductActivity.class);
        ViewGroup strip = product.findViewById(R.id.itemHorizontalGallery);
        // Done only once the picture strip is filled and the progress dialog is closed.
        waitUntil("item", () -> strip.getChildCount() > 0 && !latestDialog().isShowing());

        assertEquals("Vintage brass table lamp", text(product.getWindow().getDecorView(), R.id.labelSItemTitle));
        assertEquals("Used", text(product.getWindow().getDecorView(), R.id.itemCondition));
        assertEquals(3, strip.getChildCount());
        assertEquals("Pictures: 3", subtitle(product));
        ListView specifics = product.findViewById(R.id.itemSpecificsListView);
        // A specific with several values shows them one per line, as Colour does.
        String[][] expected = {{"Brand", "Luxo"}, {"Colour", "Brass\nGold"}, {"Material", "Brass"}};
        assertEquals(expected.length, specifics.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], text(specifics.getChildAt(i), R.id.nameValueList_name));
            assertEquals(expected[i][1], text(specifics.getChildAt(i), R.id.nameValueList_value));
        }

        // The listing opens in the browser.
        product.findViewById(R.id.btn_GotoEbay).performClick();
        // The listing is opened as a VIEW intent on the site's item path, not as an activity of
        // the app.
        Intent view = shadowOf(product).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(ebay.baseUrl() + "/itm/120001", view.getDataString());

        product.findViewById(R.id.btn_GotoDescription).performClick();
        ItemDescriptionActivity description = startNext(product, ItemDescriptionActivity.class);
        assertEquals("Vintage brass table lamp", text(description.getWindow().getDecorView(), R.id.descriptionTitle));
        assertEquals("Heavy brass base with a warm patina, rewired in 2020.", text(description.getWindow().getDecorView(), R.id.descriptionText).trim());

        // The Lite version offers the price calculator only as a dialog pointing at the full version.
        product.getInboxMenuItem().getActionView().performClick();
        // No activity starts in the Lite version; a dialog is shown instead.
        assertNull(shadowOf(product).getNextStartedActivity());
        MaterialDialog dialog = latestDialog();
        assertEquals(product.getString(R.string.pricecalculator_title), titleOf(dialog));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent store = shadowOf(product).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // No component is set, so the intent is resolved outside the app.
        assertNull(store.getComponent());
        assertTrue(store.getDataString(), store.getDataString().startsWith("https://play.google.com/"));
    }

    @Test
    public void refusedRequestClosesProgressAndShowsNetworkError() throws Exception {
        // Item 999999 is not found by the request, so loading it ends in the network error path.
        Item unknown = new Item(new ObjectMapper().readTree("{\"itemId\":[\"999999\"],\"title\":[\"x\"]}"));
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SingleProductActivity.class)
                .putExtra("ebayFilter", new EbayFilter())
                .putExtra("ebayItem", unknown)
                .putExtra("context", ActivityContextEnum.PRODUCTLISTACTIVITY);
        // setup() runs the activity through create, start and resume, which sends the item
        // request.
        SingleProductActivity product = Robolectric.buildActivity(SingleProductActivity.class, intent).setup().get();
        // The answer may already have come while the activity was set up, so find the progress dialog among all shown.
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> titleOf((MaterialDialog) d).equals(product.getString(R.string.title_activity_single_product)))
                .findFirst().get();
        // The error dialog replaces the progress dialog as the latest one shown.
        waitUntil("error dialog", () -> latestDialog() != progress);
        assertFalse(progress.isShowing());
        MaterialDialog error = latestDialog();
        assertTrue(error.isShowing());
        assertEquals(product.getString(R.string.foundBay_network_error_title), titleOf(error));
        assertEquals(product.getString(R.string.foundBay_network_error_message), error.getContentView().getText().toString());

        // A page closed while its item still loads takes its progress dialog with it.
        ActivityController<SingleProductActivity> closed = Robolectric.buildActivity(SingleProductActivity.class, intent).create();
        MaterialDialog loading = latestDialog();
        closed.destroy();
        assertFalse(loading.isShowing());
    }
}
