/*
 * Lists the saved search filters stored by the app's content provider and lets the user run or
 * delete each one from a two-entry swipe menu. The rows are read into the list on creation and
 * read again after every delete, and the toolbar subtitle shows their count. Running a search
 * either opens a product list or hands the filter back to a calling product list, depending on the
 * context extra this screen was started with. An ad banner is loaded on creation and follows the
 * activity's resume, pause and destroy.
 */
package de.ixmevo.huth.foundbaylite.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.common.collect.Lists;

import de.ixmevo.huth.foundbaylite.R;
import de.ixmevo.huth.foundbaylite.db.FilterProvider;
import de.ixmevo.huth.foundbaylite.db.entity.SearchEbayFilter;
import de.ixmevo.huth.foundbaylite.db.util.FilterFieldsEnum;
import de.ixmevo.huth.foundbaylite.db.util.FilterIterableCursor;
import de.ixmevo.huth.foundbaylite.db.util.FilterUtil;
import de.ixmevo.huth.foundbaylite.ui.adapter.SavedSearchFilterLazyAdapter;
import de.ixmevo.huth.foundbaylite.ui.utils.ActivityContextEnum;
import de.ixmevo.huth.foundbaylite.ui.utils.Utils;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.List;

/**
 * 
 * <p>
 * This Activity generates a List of saved searched.
 * </p>
 * 
 */
public class SavedSearchListActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    private SavedSearchFilterLazyAdapter    adapter;
    private SwipeMenuListView               list;
    private List<SearchEbayFilter>          searchEbayFilters;

    private ProgressDialog                  pDialog;

    /**
     * Tells which screen opened this one, read from the "context" extra. search() uses it to
     * choose between starting a new product list and returning a result.
     */
    private ActivityContextEnum             contextEnum;

    /**
     * Ad banner; the lifecycle methods at the end forward resume, pause and destroy to it.
     */
    private AdView                          mAdView;
    

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        contextEnum  = (ActivityContextEnum) getIntent().getSerializableExtra("context");

        setContentView(R.layout.activity_saved_search_list);
        
        this.list = (SwipeMenuListView) findViewById(R.id.savedSearchListView);

        setUpCloseAction(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SavedSearchListActivity.this.finish();
            }
        });
        
        // update the toolbar text
        updateToolbarText(null);
        

        this.mAdView = (AdView)findViewById(R.id.search_ad_view);
        // The emulator is registered as a test device, so requests made from an emulator receive
        // test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        this.mAdView.loadAd(adRequest);
        
        // Fills the list and replaces the null-count subtitle set above with the real count.
        doInitList();
        
        list.setOnItemClickListener(this);
    }
    

    

    /**
     * Entry order defines the index passed to onMenuItemClick: 0 is search and 1 is delete.
     */
    private final SwipeMenuCreator createSwipeMenuCreator()
    {
        SwipeMenuCreator creator = new SwipeMenuCreator()
        {

            @Override
            public void create(SwipeMenu menu)
            {
                // create "search" item
                final SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(R.color.style_color_primary);
                openItem.setWidth(Utils.dp2px(getResources(), 90));
                openItem.setTitle(R.string.search);
                openItem.setTitleSize(18);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
                
                // create "delete" item
                final SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(R.color.ebay_red);
                deleteItem.setWidth(Utils.dp2px(getResources(), 90));
                deleteItem.setTitle(R.string.delete);
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        return creator;
    }


    /**
     * Loads the saved searches into the list
     */
    private final void doInitList()
    {
        // Queries every saved filter row sorted by name descending. The same code runs again after
        // a delete to refresh the list.
        this.list = (SwipeMenuListView) findViewById(R.id.savedSearchListView);
        
        final Cursor filterCursor = SavedSearchListActivity.this.getContentResolver()
                .query(FilterProvider.CONTENT_URI, null, null, null, FilterFieldsEnum._NAME.getFieldName() + " DESC");
        
        final int filterListSize;
        final List<SearchEbayFilter> filterList;
        // A null cursor is treated as an empty list rather than as an error.
        if (filterCursor == null)
        {
            filterList = Lists.newArrayListWithExpectedSize(30);
            filterListSize = 0;
        }
        else
        {            
            filterListSize = filterCursor.getCount();
            
            filterList = Lists.newArrayListWithExpectedSize(filterListSize);
            final FilterIterableCursor filterUtilCursor = new FilterIterableCursor(filterCursor);
            // Each cursor row becomes one SearchEbayFilter through FilterUtil, and the cursor is
            // closed once all rows are read.
            for (Cursor cursor : filterUtilCursor)
            {
                filterList.add(FilterUtil.readValues(cursor));
            }
            filterCursor.close();      
        }
        
        // Zero rows pass null, so the subtitle shows the label without a number.
        if (filterListSize == 0)
        {
            updateToolbarText(null);
        }
        else
        {
            updateToolbarText(Long.valueOf(filterListSize));
        }
                
        applyListAdapter(filterList);
    }
    
    /**
     * count is the number of saved searches. With 3 the subtitle reads the label followed by " 3",
     * and with null it ends in blanks.
     */
    public void updateToolbarText(Long count)
    {
        final StringBuilder sb = new StringBuilder();
        sb.append(getResources().getString(R.string.title_activity_saved_search_list_sub)).append(' ');
        sb.append((count == null ? " " : count));
        
        // The title stays fixed; only the subtitle changes with the count.
        super.updateToolbarText(getResources().getString(R.string.title_activity_saved_search_list), sb.toString());
    }

    /**
     * Stores the list the swipe handlers index into and rebinds the adapter and menu. It runs on
     * every reload, so the handlers always see the current rows.
     */
    private final void applyListAdapter(List<SearchEbayFilter> searchEbayFilters)
    {
        this.searchEbayFilters = searchEbayFilters;
        this.adapter = new SavedSearchFilterLazyAdapter(this, R.layout.list_item_savedsearch, this.searchEbayFilters);
        this.list.setAdapter(this.adapter);

        this.list.setMenuCreator(createSwipeMenuCreator());

        this.list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index)
            {
                // position indexes the current rows, and index follows the menu entry order from
                // createSwipeMenuCreator.
                final SearchEbayFilter ebayfilter = searchEbayFilters.get(position);
                switch (index)
                {
                    case 0:
                        search(ebayfilter);
                        break;
                    case 1:
                        delete(ebayfilter);
                        break;
                    default:
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });

        this.list.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener()
        {
            @Override
            public void onSwipeStart(int position)
            {
            }

            @Override
            public void onSwipeEnd(int position)
            {
            }
        });

    }
    
    private final void search(SearchEbayFilter searchEbayFilter)
    {    
        // A row without a filter is ignored.
        if (searchEbayFilter != null && searchEbayFilter.getFilter() != null)
        {
            Intent intent = null;
            switch (this.contextEnum)
            {
                // Opened from the main screen: start a new product list for this filter.
                case MAINACTIVITY:
                    intent = new Intent(SavedSearchListActivity.this, ProductListActivity.class);
                    intent.putExtra("ebayFilter", searchEbayFilter.getFilter());
                    startActivity(intent);
                	break;					
				case PRODUCTLISTACTIVITY:
                    // Opened from a product list: return the filter to the caller with result code
                    // 1 and close this screen. Other contexts do nothing.
                    intent = new Intent();
                    intent.putExtra("ebayFilter", searchEbayFilter.getFilter());
                    setResult(1, intent);
                    finish();
					break;
				default:
					break;
			}

        }
    }

    private final void delete(final SearchEbayFilter searchEbayFilter)
    {
        // Asks for confirmation with the search name as title; only the agree button deletes.
        new MaterialDialog.Builder(SavedSearchListActivity.this)
        .title(searchEbayFilter.getName())
        .content(R.string.delete_saved_search)
        .positiveText(R.string.agree)
        .negativeText(R.string.disagree)
        .callback(new MaterialDialog.ButtonCallback()
        {
            @Override
            public void onPositive(MaterialDialog dialog)
            {
                // delete
                Uri uri = Uri.withAppendedPath(FilterProvider.CONTENT_URI, Long.toString(searchEbayFilter.getId().intValue()));
                SavedSearchListActivity.this.getContentResolver().delete(uri, null, null);

                // Reloading re-reads the provider so the list and the count drop the deleted row.
                doInitList();
            }
        })
        .show();
    }

    /*
     * (non-Javadoc)
     * @see
     * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
     * android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Log.d("", "");
    }

    /**
     * The banner is resumed after the activity and paused before it, and it is destroyed before
     * the base onDestroy runs.
     */
    @Override
    public void onResume() {
      super.onResume();
      if (this.mAdView != null) {
        this.mAdView.resume();
      }
    }

    @Override
    public void onDestroy() {
      if (mAdView != null) {
        this.mAdView.destroy();
      }
      super.onDestroy();
    }

    @Override
    public void onPause() {
      if (this.mAdView != null) {
        this.mAdView.pause();
      }
      super.onPause();
    }

}
