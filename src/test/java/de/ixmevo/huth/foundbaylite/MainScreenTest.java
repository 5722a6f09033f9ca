/*
 * Checks that choices made on the main screen end up in the EbayFilter passed to the results list.
 * One test sets site, search type, max price and both checkboxes, then reads the filter from the
 * intent the search button starts. Another shows that a blank query starts nothing while
 * submitting a keyword opens the list directly. The locale test checks that the preselected site
 * follows the device locale and agrees with the site dialog's selection.
 */
package de.ixmevo.huth.foundbaylite;

import static de.ixmevo.huth.foundbaylite.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.clans.fab.FloatingActionButton;

import de.ixmevo.huth.foundbaylite.engine.enums.SearchTypeIndexEnum;
import de.ixmevo.huth.foundbaylite.engine.filter.EbayFilter;
import de.ixmevo.huth.foundbaylite.model.enums.EbaySiteEnum;
import de.ixmevo.huth.foundbaylite.ui.activity.MainActivity;
import de.ixmevo.huth.foundbaylite.ui.activity.ProductListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The main screen's choices go into the filter a keyword search hands on. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends StandInTest {

    @Test
    public void choicesOfTheMainScreenGoIntoTheSearch() {
        MainActivity main = mainScreen();
        TextView site = main.findViewById(R.id.siteCurrent);
        // Without a locale qualifier the screen starts on the US site.
        assertEquals("eBay US", site.getText().toString());
        site.performClick();
        MaterialDialog sites = latestDialog();
        // The site dialog lists the sites in enum order, so the ordinal picks Germany.
        sites.setSelectedIndex(EbaySiteEnum.DE.ordinal());
        sites.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("eBay Germany", site.getText().toString());

        RadioButton noBids = main.findViewById(R.id.searchType2);
        assertEquals("No bids", noBids.getText().toString());
        assertEquals("Ends at midday", ((RadioButton) main.findViewById(R.id.searchType3)).getText().toString());
        noBids.performClick();
        // Choosing a radio button also updates the typeSearch label to the same text.
        assertEquals("No bids", ((TextView) main.findViewById(R.id.typeSearch)).getText().toString());

        EditText maxPrice = main.findViewById(R.id.textMaxPrice);
        // Each key is sent as a down and an up event. The letter is rejected, so typing 1, A, 2,
        // period, 5 leaves "12.5".
        for (int key : new int[] {KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5}) {
            maxPrice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            maxPrice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals("12.5", maxPrice.getText().toString());
        ((CheckBox) main.findViewById(R.id.typoCheckBox)).setChecked(true);
        ((CheckBox) main.findViewById(R.id.textSearchCheckBox)).setChecked(true);

        SearchView searchView = main.findViewById(R.id.inputSearch);
        // The query is not submitted here, so only the search button starts the search.
        searchView.setQuery(" lamp ", false);
        // Runs the main looper so queued work from the query change, such as showing the button,
        // happens before the check.
        shadowOf(Looper.getMainLooper()).idle();
        FloatingActionButton fab = main.findViewById(R.id.fabsearch);
        assertTrue(!fab.isHidden());
        fab.performClick();
        EbayFilter filter = (EbayFilter) shadowOf(main).getNextStartedActivity().getSerializableExtra("ebayFilter");
        // Surrounding blanks of the query are trimmed before it enters the filter.
        assertEquals("lamp", filter.getKeyword());
        assertEquals(EbaySiteEnum.DE, filter.getEbaySiteEnum());
        assertEquals(SearchTypeIndexEnum.SearchTypeZeroBids, filter.getSearchTypeIndexEnum());
        assertEquals(Double.valueOf(12.5), filter.getMaxPrice());
        assertTrue(filter.isUseTypeSearch() && filter.isUseDescription());
        // No category was chosen, so none is sent.
        assertNull(filter.getCategory());
    }

    @Test
    public void blankKeywordStartsNothingAndSubmitStartsTheList() {
        MainActivity main = mainScreen();
        SearchView searchView = main.findViewById(R.id.inputSearch);
        // A query of blanks is ignored both on submit and by the search button.
        searchView.setQuery("   ", true);
        main.findViewById(R.id.fabsearch).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        // Submitting a non-blank query starts the results list without pressing the button.
        searchView.setQuery("teapot", true);
        ProductListActivity list = startNext(main, ProductListActivity.class);
        assertEquals("teapot", ((EbayFilter) list.getIntent().getSerializableExtra("ebayFilter")).getKeyword());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void siteDefaultsToTheDeviceLocale() {
        // A German device locale preselects the German site.
        assertEquals("eBay Germany", ((TextView) mainScreen().findViewById(R.id.siteCurrent)).getText().toString());
        // Changing the qualifiers affects screens created afterwards, so a new main screen is
        // built.
        RuntimeEnvironment.setQualifiers("ja-rJP");
        TextView site = mainScreen().findViewById(R.id.siteCurrent);
        site.performClick();
        // Whatever site the Japanese locale yields, the dialog opens with that same site selected.
        assertEquals(site.getText().toString(), EbaySiteEnum.values()[latestDialog().getSelectedIndex()].displayName);
    }
}
