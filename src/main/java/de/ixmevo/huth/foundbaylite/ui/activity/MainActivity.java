/*
 * Builds the main search form: a query box, a floating search button, a search-type segmented
 * control, description and typo checkboxes, a maximum-price field and an eBay site picker. Each
 * search or category tap reads the current widget state into a new EbayFilter, first through
 * createFilterFromComponents and then createFilter, and passes it as the "ebayFilter" extra to the
 * product list or category list screen. The chosen site and search type live in fields that
 * listeners update and the filter builders read. The intro animation runs from
 * onCreateOptionsMenu, after the inbox menu item has been stored and given its action view.
 */
package de.ixmevo.huth.foundbaylite.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.shamanland.fonticon.FontIconButton;

import de.ixmevo.huth.foundbaylite.R;
import de.ixmevo.huth.foundbaylite.engine.enums.SearchTypeIndexEnum;
import de.ixmevo.huth.foundbaylite.engine.filter.EbayFilter;
import de.ixmevo.huth.foundbaylite.helpers.ui.DecimalKeyListener;
import de.ixmevo.huth.foundbaylite.model.beans.PrimaryCategory;
import de.ixmevo.huth.foundbaylite.model.enums.EbaySiteEnum;
import de.ixmevo.huth.foundbaylite.ui.utils.ActivityContextEnum;
import de.ixmevo.huth.foundbaylite.ui.utils.Utils;
import com.github.clans.fab.FloatingActionButton;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Locale;

public class MainActivity extends BaseActivity {
  //region Fields
  private static final int ANIM_DURATION_TOOLBAR = 300;
  private static final int ANIM_DURATION_FAB = 400;

  private boolean pendingIntroAnimation;
  private FloatingActionButton fabSearch;
  private SearchView searchView;

  /**
   * Search type written into every filter by createFilter; it starts as normal and the segmented
   * listener replaces it, so it also overrides the type that createFilterFromComponents reads from
   * the checked button.
   */
  private SearchTypeIndexEnum searchTypeIndexEnum = SearchTypeIndexEnum.SearchTypeNormal;

  /**
   * Display names in EbaySiteEnum.values() order, filled by initSites and used as the site
   * dialog's items, so an index here is also a position in values().
   */
  private String[] sitesDisplayName;

  /**
   * Site copied into every filter; initSites sets it from the device locale and the site dialog
   * replaces it.
   */
  private EbaySiteEnum currentEbaySiteEnum;

  /**
   * Position in sitesDisplayName of the current site, given to the site dialog as its preselected
   * item and updated on each choice.
   */
  private int selectedSiteIndex;

  /**
   * Parses the max-price field with the device locale's symbols; it is set up in onCreate before
   * any filter can be built.
   */
  private DecimalFormat decimalFormat;
  //endregion

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_main);

    // getInstance gives the default-locale format; the pattern adds grouping and two decimals, so
    // with US symbols "1,234.5" parses to 1234.5, while with German symbols the same price is
    // typed "1.234,5".
    decimalFormat = (DecimalFormat) DecimalFormat.getInstance();
    decimalFormat.applyPattern("#,###,##0.00");

    fabSearch = (FloatingActionButton) findViewById(R.id.fabsearch);

    // Assign the fab show/hide animations after a short delay.
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        fabSearch.setHideAnimation(
            AnimationUtils.loadAnimation(MainActivity.this, R.anim.hide_to_bottom));
        fabSearch.setShowAnimation(
            AnimationUtils.loadAnimation(MainActivity.this, R.anim.show_from_bottom));
      }
    }, 300);

    searchView = (SearchView) findViewById(R.id.inputSearch);
    //region Search on FabAction
    fabSearch.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // A null query is passed on as null, and performSearch ignores null or blank keywords.
        performSearch(
            searchView.getQuery() == null ? null : String.valueOf(searchView.getQuery()));
      }
    });
    //endregion

    initSites(this);
    //region show hide Fab
    if (fabSearch.isHidden()) {
      if (searchView.getQuery() != null && searchView.getQuery().length() > 0) {
        fabSearch.show(true);
      }
    } else {
      if (searchView.getQuery() == null || searchView.getQuery().length() <= 0) {
        fabSearch.hide(true);
      }
    }
    //endregion
    DecimalKeyListener myDecimalKeyListener = new DecimalKeyListener();

    EditText editTextNumberInput = (EditText) findViewById(R.id.textMaxPrice);
    // Restricts typing in the max-price field to what DecimalKeyListener accepts;
    // createFilterFromComponents later parses the text with decimalFormat.
    editTextNumberInput.setKeyListener(myDecimalKeyListener);

    setUpCloseAction(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    //Search Type Selection
    final SegmentedGroup segmentedGroup2 = (SegmentedGroup) findViewById(R.id.segmented2);
    segmentedGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        String searchType = null;

        // Cleared first, so a checked id outside the four buttons leaves the field null and the
        // type label unchanged.
        searchTypeIndexEnum = null;

        switch (checkedId) {
          case R.id.searchType1: {
            searchTypeIndexEnum = SearchTypeIndexEnum.SearchTypeNormal;
            // The enum key is looked up as a string resource name in this package; getIdentifier
            // returns 0 for an unknown name, and getString then throws
            // Resources.NotFoundException.
            searchType = getResources().getString(getResources()
                .getIdentifier(SearchTypeIndexEnum.SearchTypeNormal.getKey(), "string",
                    getPackageName()));
          }
          break;
          case R.id.searchType2: {
            searchTypeIndexEnum = SearchTypeIndexEnum.SearchTypeZeroBids;
            searchType = getResources().getString(getResources()
                .getIdentifier(SearchTypeIndexEnum.SearchTypeZeroBids.getKey(), "string",
                    getPackageName()));
          }
          break;
          case R.id.searchType3: {
            searchTypeIndexEnum = SearchTypeIndexEnum.SearchTypeMiddayEnd;
            searchType = getResources().getString(getResources()
                .getIdentifier(SearchTypeIndexEnum.SearchTypeMiddayEnd.getKey(), "string",
                    getPackageName()));
          }
          break;
          case R.id.searchType4: {
            searchTypeIndexEnum = SearchTypeIndexEnum.SearchTypeNightEnd;
            searchType = getResources().getString(getResources()
                .getIdentifier(SearchTypeIndexEnum.SearchTypeNightEnd.getKey(), "string",
                    getPackageName()));
          }
          break;
        }
        // searchType stays null unless one of the four buttons matched, so only then is the label
        // updated.
        if (searchType != null) {
          TextView typeSearch = (TextView) findViewById(R.id.typeSearch);
          typeSearch.setText(searchType);
        }
      }
    });

    // Button captions use the same enum-key resource lookup as the label in the listener above.
    RadioButton searchType1 = (RadioButton) findViewById(R.id.searchType1);
    searchType1.setText(getResources().getString(getResources()
        .getIdentifier(SearchTypeIndexEnum.SearchTypeNormal.getKey(), "string", getPackageName())));

    RadioButton searchType2 = (RadioButton) findViewById(R.id.searchType2);
    searchType2.setText(getResources().getString(getResources()
        .getIdentifier(SearchTypeIndexEnum.SearchTypeZeroBids.getKey(), "string",
            getPackageName())));

    RadioButton searchType3 = (RadioButton) findViewById(R.id.searchType3);
    searchType3.setText(getResources().getString(getResources()
        .getIdentifier(SearchTypeIndexEnum.SearchTypeMiddayEnd.getKey(), "string",
            getPackageName())));

    RadioButton searchType4 = (RadioButton) findViewById(R.id.searchType4);
    searchType4.setText(getResources().getString(getResources()
        .getIdentifier(SearchTypeIndexEnum.SearchTypeNightEnd.getKey(), "string",
            getPackageName())));

    //region searchview listeners
    searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
      }
    });

    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      // Keyboard submit runs the same search as the fab; returning false lets the SearchView also
      // apply its default submit handling.
      @Override public boolean onQueryTextSubmit(String query) {
        performSearch(query);
        return false;
      }

      // Keeps the fab visible only while the query has text, the same rule onCreate applies at
      // start.
      @Override public boolean onQueryTextChange(String newText) {

        if (fabSearch.isHidden()) {
          if (newText != null && newText.length() > 0) {
            fabSearch.show(true);
          }
        } else {
          if (newText == null || newText.length() <= 0) {
            fabSearch.hide(true);
          }
        }
        return false;
      }
    });
    //endregion

    TextView categoryField = (TextView) findViewById(R.id.labelcategories);
    categoryField.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // createFilter(null, null) sets the category to null and keeps site, search type,
        // description flag and max price from the form, without reading the typo checkbox.
        Intent categoryListIntent = new Intent(MainActivity.this, CategoryListActivity.class);

        categoryListIntent.putExtra("context", ActivityContextEnum.MAINACTIVITY);
        categoryListIntent.putExtra("ebayFilter", createFilter(null, null));

        startActivity(categoryListIntent);
      }
    });
  }

  /**
   * Starts the search process with the entered data.
   */
  private final void performSearch(String keyword) {
    // A null or blank keyword starts nothing; otherwise ProductListActivity gets a fresh filter
    // with the trimmed keyword, so "  lamp " is sent as "lamp".
    if ((keyword != null) && (keyword.trim().length() > 0)) {
      createFilterWithKeyWord(keyword);
      Intent productListIntent = new Intent(MainActivity.this, ProductListActivity.class);
      productListIntent.putExtra("ebayFilter", createFilterWithKeyWord(keyword));
      startActivity(productListIntent);
    }
  }

  /**
   * Returns null when no category is given; otherwise a form-based filter with that category and
   * no keyword.
   */
  private final EbayFilter createFilterWithCategory(PrimaryCategory selectedCategory) {
    EbayFilter filter = null;
    if (selectedCategory != null) {
      filter = createFilter(null, selectedCategory);
    }
    return filter;
  }

  /**
   * A null keyword means category mode: selectedCategory, possibly null, is stored and the typo
   * checkbox is not read. A non-null keyword stores its trimmed form and the typo flag and leaves
   * the category unset. In both cases the searchTypeIndexEnum field is applied last.
   */
  private final EbayFilter createFilter(String keyword, PrimaryCategory selectedCategory) {
    EbayFilter ebayFilter = createFilterFromComponents();

    if (keyword == null) {
      ebayFilter.setCategory(selectedCategory);
    } else {
      CheckBox typoCheckBox = (CheckBox) findViewById(R.id.typoCheckBox);
      ebayFilter.setUseTypeSearch(typoCheckBox.isChecked());
      String trimmedKeyword = keyword.trim();
      ebayFilter.setKeyword(trimmedKeyword);
    }
    ebayFilter.setSearchTypeIndexEnum(searchTypeIndexEnum);

    return ebayFilter;
  }

  /**
   * Null input gives null instead of a filter.
   */
  private final EbayFilter createFilterWithKeyWord(String inputSearch) {
    EbayFilter filter = null;
    if (inputSearch != null) {
      filter = createFilter(inputSearch, null);
    }
    return filter;
  }

  /**
   * Fills the settings shared by keyword and category searches: the current site, the checked
   * search type mapped to indexes 1 to 4, the description flag and the max price.
   */
  private final EbayFilter createFilterFromComponents() {
    EbayFilter ebayFilter = new EbayFilter();

    ebayFilter.setEbaySiteEnum(currentEbaySiteEnum);

    final SegmentedGroup segmentedGroup2 = (SegmentedGroup) findViewById(R.id.segmented2);
    // When no button is checked, no case matches and the search type is left as EbayFilter's
    // default.
    switch (segmentedGroup2.getCheckedRadioButtonId()) {
      case R.id.searchType1:
        ebayFilter.setSearchTypeIndexEnum(SearchTypeIndexEnum.getSearchTypeIndexEnum(1));
        break;
      case R.id.searchType2:
        ebayFilter.setSearchTypeIndexEnum(SearchTypeIndexEnum.getSearchTypeIndexEnum(2));
        break;
      case R.id.searchType3:
        ebayFilter.setSearchTypeIndexEnum(SearchTypeIndexEnum.getSearchTypeIndexEnum(3));
        break;
      case R.id.searchType4:
        ebayFilter.setSearchTypeIndexEnum(SearchTypeIndexEnum.getSearchTypeIndexEnum(4));
        break;
    }

    CheckBox textSearchCheckBox = (CheckBox) findViewById(R.id.textSearchCheckBox);
    ebayFilter.setUseDescription(textSearchCheckBox.isChecked());

    EditText editTextNumberInput = (EditText) findViewById(R.id.textMaxPrice);
    // An empty field leaves max price unset. DecimalFormat.parse reads from the start and stops at
    // the first character it cannot use, so "12x" gives 12.0; only text that cannot start a number
    // throws, which clears both the field and the price.
    if (editTextNumberInput.getText() != null && editTextNumberInput.getText().length() > 0) {
      try {
        Number n = decimalFormat.parse(editTextNumberInput.getText().toString());
        Double d = n.doubleValue();
        ebayFilter.setMaxPrice(d);
      } catch (ParseException e) {
        editTextNumberInput.setText(null);
        ebayFilter.setMaxPrice(null);
      }
    }
    Log.d("editTextNumberInput", ebayFilter.getMaxPrice() == null ? "NO VALUE"
        : ebayFilter.getMaxPrice().toString());

    return ebayFilter;
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_main_activity, menu);

    // Create and customize our "action bar button" (menu item with a custom
    // action item layout: R.layout.main_activity_menu_item_view).
    final MenuItem menuItem = menu.findItem(R.id.action_inbox);
    // The menu item itself and the custom button placed on it below both open the saved-search
    // list.
    menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
      @Override public boolean onMenuItemClick(MenuItem item) {
        gotoSavedSearch();
        return false;
      }
    });
    // The item is stored and given its action view before startIntroAnimation, which reads that
    // view through getInboxMenuItem.
    setInboxMenuItem(menuItem);
    getInboxMenuItem().setActionView(R.layout.main_activity_menu_item_view);
    final FontIconButton filter = ((FontIconButton) getInboxMenuItem().getActionView());
    filter.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        gotoSavedSearch();
      }
    });

    startIntroAnimation();
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    // noinspection SimplifiableIfStatement
    if (id == R.id.action_settings) {
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Defaults to the US site, then picks the site whose locale equals the device locale exactly, so
   * a locale that differs in country or variant does not match; if several sites match, the last
   * one in enum order wins.
   */
  private final void initSites(Context context) {
    Locale currentLocale = getResources().getConfiguration().locale;
    sitesDisplayName = new String[EbaySiteEnum.values().length];
    currentEbaySiteEnum = EbaySiteEnum.US;
    selectedSiteIndex = EbaySiteEnum.US.ordinal();

    int i = 0;
    for (EbaySiteEnum ebaySiteEnum : EbaySiteEnum.values()) {
      sitesDisplayName[i] = ebaySiteEnum.displayName;
      if (currentLocale.equals(ebaySiteEnum.locale)) {
        currentEbaySiteEnum = ebaySiteEnum;
        selectedSiteIndex = i;
      }
      i++;
    }

    final TextView textView = (TextView) findViewById(R.id.siteCurrent);
    textView.setText(currentEbaySiteEnum.displayName);
    textView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The dialog opens on selectedSiteIndex; a choice is mapped back to a site through its
        // display name and the index is stored, and returning true accepts the selection.
        new MaterialDialog.Builder(context).title(R.string.ebay).items(sitesDisplayName)
            .itemsCallbackSingleChoice(selectedSiteIndex,
                new MaterialDialog.ListCallbackSingleChoice() {
                  @Override public boolean onSelection(MaterialDialog dialog, View view, int which,
                      CharSequence text) {
                    EbaySiteEnum ebaySiteEnum =
                        EbaySiteEnum.getEbaySiteEnumByDisplayName(String.valueOf(text));
                    currentEbaySiteEnum = ebaySiteEnum;
                    selectedSiteIndex = which;
                    textView.setText(ebaySiteEnum.displayName);
                    return true;
                  }
                }).positiveText(R.string.choose).show();
      }
    });
  }

  // region ANIMATION

  private void startIntroAnimation() {
    // Both views start 56 dp above their place and slide back over 300 ms, the toolbar after a 300
    // ms delay and the inbox view after 500 ms; startContentAnimation runs when the inbox slide
    // ends.
    int actionbarSize = Utils.dpToPx(56);
    getToolbar().setTranslationY(-actionbarSize);
    getInboxMenuItem().getActionView().setTranslationY(-actionbarSize);

    getToolbar().animate().translationY(0).setDuration(ANIM_DURATION_TOOLBAR).setStartDelay(300);
    getInboxMenuItem().getActionView()
        .animate()
        .translationY(0)
        .setDuration(ANIM_DURATION_TOOLBAR)
        .setStartDelay(500).setListener(new AnimatorListenerAdapter() {

      @Override public void onAnimationEnd(Animator animation) {
        startContentAnimation();
      }
    }).start();
  }

  private void startContentAnimation() {
  }

  /**
   * Shows the app name as title and the main-screen subtitle.
   */
  @Override public void updateToolbarText() {
    String toolbarTitel = getResources().getString(R.string.app_name);
    String toolbarSubtitel = getResources().getString(R.string.subtitle_main);
    super.updateToolbarText(toolbarTitel, toolbarSubtitel);
  }

  // endregion

  /**
   * Invokes {@link SavedSearchListActivity} to show a list of stored searches.
   */
  private final void gotoSavedSearch() {
    Intent savedSearchesIntent = new Intent(MainActivity.this, SavedSearchListActivity.class);
    // Sets "context" to MAINACTIVITY, as the category list intent does.
    savedSearchesIntent.putExtra("context", ActivityContextEnum.MAINACTIVITY);
    startActivity(savedSearchesIntent);
  }
}
