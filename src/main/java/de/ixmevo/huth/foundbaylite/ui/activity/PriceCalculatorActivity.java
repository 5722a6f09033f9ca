/*
 * Estimates prices for one item handed over by the previous screen, using the listings returned by
 * matching searches. The screen starts with one placeholder row per price kind. Pressing the
 * calculator button shows a progress dialog and requests the first result page, thirty listings
 * per page. The first page's callback learns the page count, creates the shared itemList and fires
 * requests for all remaining pages at once. Each later callback appends its listings and counts
 * itself in receivedPages, and when that count reaches totalPages, PriceCalculator turns the
 * collected listings into new rows, the list is rebound and the dialog closes.
 */
package de.ixmevo.huth.foundbaylite.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.collect.Lists;
import com.shamanland.fonticon.FontIconButton;

import de.ixmevo.huth.foundbaylite.R;
import de.ixmevo.huth.foundbaylite.engine.EbayEngine;
import de.ixmevo.huth.foundbaylite.engine.EbayJSONService;
import de.ixmevo.huth.foundbaylite.engine.enums.PriceCalculatorEnum;
import de.ixmevo.huth.foundbaylite.engine.filter.EbayFilter;
import de.ixmevo.huth.foundbaylite.engine.impl.EbayEngineImpl;
import de.ixmevo.huth.foundbaylite.engine.impl.EbayJSONServiceImpl;
import de.ixmevo.huth.foundbaylite.helpers.PriceCalculator;
import de.ixmevo.huth.foundbaylite.model.beans.Item;
import de.ixmevo.huth.foundbaylite.model.beans.helper.CalculatedProductPrice;
import de.ixmevo.huth.foundbaylite.ui.adapter.CalculatedProductPriceLazyAdapter;
import de.ixmevo.huth.foundbaylite.ui.utils.ActivityContextEnum;
import de.lorbevia.android.http.pagination.PaginationInput;
import de.lorbevia.android.http.pagination.PaginationOutput;
import de.lorbevia.android.http.response.OnResponseCallback;
import de.lorbevia.android.http.response.impl.ItemJsonJacksonHttpResponseHandler;
import de.lorbevia.android.http.result.impl.ItemJsonResult;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.http.Header;

/**
 * 
 * <p>
 * This Activity generates a List of CalculatedProductPrices.
 * </p>
 * 
 */
public class PriceCalculatorActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    /**
     * Created anew each time a calculation starts, so it stays null until the button is first
     * pressed.
     */
    private EbayEngine                      ebayEngine;
    private SwipeMenuListView               list;
    private CalculatedProductPriceLazyAdapter    calculatedProductPriceLazyAdapter;
    private EbayFilter                      ebayFilter;
    private Item                            ebayItem;
    /**
     * Rows currently shown. Every tap and swipe handler indexes into this by list position, and it
     * is handed to PriceCalculator as the rows to fill.
     */
    private List<CalculatedProductPrice>    calculatedProductPrices;

    /**
     * Indeterminate progress dialog. Each callback path that ends a calculation, success or
     * failure, dismisses it.
     */
    private MaterialDialog                  pDialog;

    /**
     * Listings collected from all pages of one calculation. It is reset to null before each run
     * and created by the first-page callback with capacity totalEntries.
     */
    private List<Item>                      itemList;

    /**
     * Next page number to request. A run restarts it at 1 and leaves it at totalPages after the
     * last page has been requested.
     */
    private Long                            page = 1L;

    /**
     * Page count reported by the first-page response; receivedPages is compared against it to
     * decide when every page has arrived.
     */
    private Long                            totalPages = 1L;

    /**
     * Number of successful page responses in the current run, set to 1 by the first page and
     * incremented by each later page.
     */
    private long                            receivedPages;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // get the filter
        this.ebayFilter = (EbayFilter) getIntent().getSerializableExtra("ebayFilter");
        // get the selected ebayItem
        this.ebayItem = (Item) getIntent().getSerializableExtra("ebayItem");

        setContentView(R.layout.activity_price_calculator);

        setUpCloseAction(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PriceCalculatorActivity.this.finish();
            }
        });
        
        updateToolbarText(getResources().getString(R.string.title_activity_price_calculator), getResources().getString(R.string.title_activity_price_calculator_sub));
        
        // calculatedProductPrices is still null on a fresh instance, so the placeholder rows are
        // built here, and doInitList also binds the list view that applyListAdapter needs.
        if (CollectionUtils.isEmpty(this.calculatedProductPrices))
        {
            doInitList();
        }

        final FontIconButton priceCalculatorButton = (FontIconButton) findViewById(R.id.btn_PriceCalculator);
        priceCalculatorButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The button can be pressed again; each press starts a fresh run with a new
                // engine, a new dialog and an emptied item list.
                calculateProductPrices();
            }
        });
        
        
        final TextView labelItem = (TextView) findViewById(R.id.labelItemTitle);
        // The caller must pass an "ebayItem" extra. Its title labels the screen and becomes the
        // search keyword when the item has no product id.
        labelItem.setText(this.ebayItem.getTitle());
    }

    @Override
    public void onDestroy()
    {
        // The progress dialog exists once the first calculation has started.
        if (this.pDialog != null)
        {
            this.pDialog.dismiss();
        }
        super.onDestroy();
    }

    private final void calculateProductPrices()
    {        
        this.ebayEngine = new EbayEngineImpl(getApplicationContext());

        // start loading
        this.pDialog = new MaterialDialog.Builder(this)
        .title(R.string.title_activity_price_calculator)
        .content(R.string.loading)
        .progress(true, 0)
        .show();
        
        // Clearing itemList means only the first-page callback, which allocates a new list, starts
        // collecting, so listings of an earlier run are not mixed in.
        this.itemList = null;
        this.calculatePrice();
    }
    
    private void calculatePrice()
    {
        // Each run starts at page 1 so that the callback below takes its first-page branch.
        this.setPage(1L);
        // Page size is 30. The request itself is sent at the end of this method, once the callback
        // and handler exist.
        final PaginationInput paginationInput = new PaginationInput(getPage(), 30L);
        OnResponseCallback<ItemJsonResult> callback = new OnResponseCallback<ItemJsonResult>()
        {
            @Override
            public void onJSONResponse(boolean isSuccess, ItemJsonResult response)
            {
                if (isSuccess)
                {
                    final EbayJSONService ebayJSONService = new EbayJSONServiceImpl();
                    final PaginationOutput paginationOutput = response.getPaginationOutput();
                    final List searchResult = response.getSearchResult();
                    // Only the response to page 1 takes this branch; other pages go through the
                    // overload below. It fixes totalPages, counts this page as received and sizes
                    // itemList by totalEntries, for example 75 entries over 3 pages.
                    if (paginationInput.getPageNumber().equals(1L))
                    {
                        PriceCalculatorActivity.this.setTotalPages(paginationOutput.getTotalPages());
                        receivedPages = 1L;
                        itemList = Lists.newArrayListWithCapacity(paginationOutput.getTotalEntries().intValue());
                    }
                    
                    // Zero pages means nothing matched, so a failure dialog with code 2 and the
                    // calculation error message is shown instead of a price list.
                    if (paginationOutput.getTotalPages().equals(0L))
                    {
                    	PriceCalculatorActivity.this.generateFailureDialog(2, R.string.foundBay_price_calculation_error_message);
                    	PriceCalculatorActivity.this.pDialog.dismiss();                    	
                    }
                    else
                    {                        
	                    final List<Item> ebayItems = ebayJSONService.generateItemsFromSearchResult(searchResult); 
	                    itemList.addAll(ebayItems);
	                    
	                    // With more than one page, the remaining pages are all requested now
	                    // without waiting for each response. With exactly one page, the
	                    // calculation runs at once.
	                    if (!paginationInput.getPageNumber().equals(getTotalPages()))
	                    {
	                        // request the remaining pages
	                        setPage(getPage() + 1L);
	                        // For totalPages 3, the loop requests page 2, steps page to 3,
	                        // requests page 3 and breaks, leaving page at 3. The break keeps page
	                        // from moving past totalPages.
	                        while (getPage() <= getTotalPages())
	                        {
	                            final PaginationInput pagination = new PaginationInput(getPage(), 30L);
	                            calculatePrice(pagination, ebayJSONService);
	                            if (getPage().equals(getTotalPages()))
	                            {
	                                break;
	                            }
	                            setPage(getPage() + 1L);
	                        }
	                    }
	                    else
	                    {
	                        // Single-page case, where itemList already holds every listing.
	                        // PriceCalculator gets the item being priced, all listings and the
	                        // current rows, and its result replaces the shown rows.
	                        PriceCalculator priceCalculator = new PriceCalculator(ebayItem, itemList);
	                        List<CalculatedProductPrice> calculatedProductPriceList = priceCalculator.calcualtePrices(calculatedProductPrices);
	                        applyListAdapter(calculatedProductPriceList);
	                        PriceCalculatorActivity.this.pDialog.dismiss();
	                    }
                    }
                }
                else
                {
                    // A failed first request ends the run with code 1 and the network error
                    // message, and no further pages are requested.
                    PriceCalculatorActivity.this.pDialog.dismiss();
                    PriceCalculatorActivity.this.generateFailureDialog(1);
                }
            }
        };

        // The handler is built around the callback; both overrides only delegate to the base
        // handler unchanged.
        ItemJsonJacksonHttpResponseHandler itemJsonJacksonHttpResponseHandler = new ItemJsonJacksonHttpResponseHandler(callback)
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, ItemJsonResult response)
            {
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        };
        
        // Items without a product id are matched by title keywords within their primary category,
        // and items with one are matched by product id. Both queries carry the filter and the
        // item's condition.
        if (this.ebayItem.getProductId() == null)
        {
            
            this.ebayEngine.findProductsWithKeywordAndCategory(
                    this.ebayFilter,
                    this.ebayItem.getTitle(),
                    this.ebayItem.getPrimaryCategory(),
                    this.ebayItem.getCondition(),
                    paginationInput,
                    itemJsonJacksonHttpResponseHandler);
        }
        else
        {
            this.ebayEngine.findProductsWithProductId(
                    this.ebayFilter,
                    this.ebayItem.getProductId(),
                    this.ebayItem.getCondition(),
                    paginationInput,
                    itemJsonJacksonHttpResponseHandler);
        }
    }
    
    /**
     * Requests one later page of the run started by calculatePrice(), with the same query but a
     * different page number. It relies on itemList, totalPages and receivedPages already being
     * set, which holds because only the first-page callback calls it.
     */
    private void calculatePrice(final PaginationInput paginationInput, final EbayJSONService ebayJSONService)
    {
        OnResponseCallback<ItemJsonResult> callback = new OnResponseCallback<ItemJsonResult>()
        {
            @Override
            public void onJSONResponse(boolean isSuccess, ItemJsonResult response)
            {
                if (isSuccess)
                {
                    final List searchResult = response.getSearchResult();
                    
                    
                    final List<Item> ebayItems = ebayJSONService.generateItemsFromSearchResult(searchResult); 
                    itemList.addAll(ebayItems);

                    // The calculation runs when the responses of all totalPages pages have
                    // arrived, in whatever order they come.
                    if (++receivedPages == getTotalPages())
                    {
                        // With 3 pages, page 1 sets the count to 1 and the next two responses
                        // raise it to 2 and 3. The response that reaches 3 computes the rows from
                        // every collected listing.
                        PriceCalculator priceCalculator = new PriceCalculator(ebayItem, itemList);
                        List<CalculatedProductPrice> calculatedProductPriceList = priceCalculator.calcualtePrices(calculatedProductPrices);
                        applyListAdapter(calculatedProductPriceList);
                        PriceCalculatorActivity.this.pDialog.dismiss();
                    }
                }
                else
                {
                    // A failed page closes the dialog and shows code 1 with the network error
                    // message.
                    PriceCalculatorActivity.this.pDialog.dismiss();
                    PriceCalculatorActivity.this.generateFailureDialog(1);
                }
            }
        };

        ItemJsonJacksonHttpResponseHandler itemJsonJacksonHttpResponseHandler = new ItemJsonJacksonHttpResponseHandler(callback)
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, ItemJsonResult response)
            {
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        };
        
        // Same query choice as for the first page, so every page is requested from the same
        // search.
        if (this.ebayItem.getProductId() == null)
        {
            
            this.ebayEngine.findProductsWithKeywordAndCategory(
                    this.ebayFilter,
                    this.ebayItem.getTitle(),
                    this.ebayItem.getPrimaryCategory(),
                    this.ebayItem.getCondition(),
                    paginationInput,
                    itemJsonJacksonHttpResponseHandler);
        }
        else
        {
            this.ebayEngine.findProductsWithProductId(
                    this.ebayFilter,
                    this.ebayItem.getProductId(),
                    this.ebayItem.getCondition(),
                    paginationInput,
                    itemJsonJacksonHttpResponseHandler);
        }
    }

    /**
     * Failure dialog for request errors, using the network error message; the callers in this
     * activity pass 1.
     */
    private final void generateFailureDialog(int errorStatusHttpCode)
    {
        generateFailureDialog(errorStatusHttpCode, R.string.foundBay_network_error_message);
    }

    /**
     * messageResId is a string resource id and is shown as the dialog content.
     */
    private final void generateFailureDialog(int errorStatusHttpCode, int messageResId)
    {
        // Generate Error Dialog...
        StringBuilder error = new StringBuilder();
        error.append(R.string.foundBay_network_error_title).append(' ').append('(').append(errorStatusHttpCode).append(')');

        // Shows the error icon, the network error title and the given message with a single OK
        // button. errorStatusHttpCode is 1 for a failed request and 2 for an empty result here.
        new MaterialDialog.Builder(PriceCalculatorActivity.this)
        .iconRes(R.drawable.ic_error)
        .limitIconToDefaultSize() // limits the displayed icon size
        .title(R.string.foundBay_network_error_title)
        .content(messageResId)
        .positiveText("OK").show();
    }

    /**
     * Method for initialize a empty list
     */
    private final void doInitList()
    {
        // Binds the list view field, which applyListAdapter at the end of this method uses.
        this.list = (SwipeMenuListView) findViewById(R.id.priceListView);

        // One placeholder row per PriceCalculatorEnum constant, in declaration order. Each holds
        // only its kind and a localized label; values and items come later from PriceCalculator.
        final List<CalculatedProductPrice> calculatedProductPriceList = Lists.newArrayListWithCapacity(PriceCalculatorEnum.values().length);
        for (PriceCalculatorEnum priceCalculatorEnum : PriceCalculatorEnum.values())
        {
            CalculatedProductPrice calculatedProductPrice = null;
            switch (priceCalculatorEnum)
            {
                case CURRENTPRICE:
                    calculatedProductPrice = new CalculatedProductPrice(priceCalculatorEnum);
                    calculatedProductPrice.setPriceLabel(getResources().getString(R.string.currentPrice));
                    break;
                case AVERAGEPRICE:
                    calculatedProductPrice = new CalculatedProductPrice(priceCalculatorEnum);
                    calculatedProductPrice.setPriceLabel(getResources().getString(R.string.averagePrice));
                    break;
                case MAXIMUMPRICE:
                    calculatedProductPrice = new CalculatedProductPrice(priceCalculatorEnum);
                    calculatedProductPrice.setPriceLabel(getResources().getString(R.string.maxPrice));
                    break;
                case MINIMUMPRICE:
                    calculatedProductPrice = new CalculatedProductPrice(priceCalculatorEnum);
                    calculatedProductPrice.setPriceLabel(getResources().getString(R.string.minPrice));
                    break;
                // A constant without a case here adds a null entry to the list.
                default:
                    break;
            }
            calculatedProductPriceList.add(calculatedProductPrice);
        }

        applyListAdapter(calculatedProductPriceList);

        // The item click listener is registered once here; applyListAdapter only swaps the adapter
        // and the swipe handlers.
        list.setOnItemClickListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The settings action is consumed without doing anything; other items go to the base
        // class.
        if (id == R.id.action_settings)
        {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
     * android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Position indexes the rows currently shown. Placeholder rows have no item yet, so taps
        // before a calculation open nothing, while a row with an item opens its detail screen with
        // the same filter and a marker naming this screen.
        final CalculatedProductPrice calculatedProductPrice = this.calculatedProductPrices.get(position);
        if (calculatedProductPrice.getItem() !=null)
        {
            final Intent singleItemIntent = new Intent(this, SingleProductActivity.class);
            singleItemIntent.putExtra("ebayFilter", this.ebayFilter);
            singleItemIntent.putExtra("ebayItem", calculatedProductPrice.getItem());
            singleItemIntent.putExtra("context", ActivityContextEnum.PRICECALCULATORACTIVITY);
            startActivity(singleItemIntent);
        }
        Log.d("", "");
    }

    /**
     * Makes the given list the shown rows and rebinds the adapter, swipe menu and swipe handlers.
     * It is called for the placeholders and after every finished calculation, and the handlers
     * read from this same list.
     */
    private final void applyListAdapter(final List<CalculatedProductPrice> calculatedProductPrices)
    {
        this.calculatedProductPrices = calculatedProductPrices;
        this.calculatedProductPriceLazyAdapter = new CalculatedProductPriceLazyAdapter(this, R.layout.calculated_price_list_row, this.calculatedProductPrices);

        this.list.setAdapter(this.calculatedProductPriceLazyAdapter);
        this.list.setMenuCreator(createSwipeMenuCreator());

        this.list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index)
            {
                final CalculatedProductPrice calculatedProductPrice = calculatedProductPrices.get(position);
                
                // Menu index 0 is the only entry created by createSwipeMenuCreator and opens the
                // row's listing. Rows without an item ignore the click.
                if (calculatedProductPrice.getItem() != null)
                {
                    switch (index)
                    {
                        case 0:
                            open(calculatedProductPrice.getItem());
                            break;
                        default:
                            break;
                    }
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
                final CalculatedProductPrice calculatedProductPrice = calculatedProductPrices.get(position);
                // A synthetic ACTION_CANCEL timed now is fed back into the list's own touch
                // handling, so the started gesture ends without revealing the menu.
                if (calculatedProductPrice.getItem() == null)
                {
                    // cancel the swipe for rows without an item
                    MotionEvent cancelEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                            MotionEvent.ACTION_CANCEL, 0, 0, 0);
                    list.onTouchEvent(cancelEvent);
                }
            }

            @Override
            public void onSwipeEnd(int position)
            {
            }
        });

    }
    
    private void open(Item item)
    {
        // Hands the listing's view URL to whatever app handles ACTION_VIEW for it.
        final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(item.getViewItemURL()));
        startActivity(intent);
    }

    /**
     * Each row gets one menu entry at index 0, which onMenuItemClick maps to open().
     */
    private final SwipeMenuCreator createSwipeMenuCreator()
    {
        SwipeMenuCreator creator = new SwipeMenuCreator()
        {

            @Override
            public void create(SwipeMenu menu)
            {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(R.color.style_color_primary);
                // 90 dp, converted to pixels for this screen's density.
                openItem.setWidth(dp2px(90));
                openItem.setTitle("eBay");
                openItem.setTitleSize(18);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        };
        return creator;
    }

    private final int dp2px(int dp)
    {
        // With density 2.0, 90 dp gives 180 px. The int cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * The page and totalPages accessors are shared by calculatePrice and its callbacks to track
     * the paging loop.
     */
    public Long getPage()
    {
        return page;
    }

    public void setPage(Long page)
    {
        this.page = page;
    }

    public Long getTotalPages()
    {
        return totalPages;
    }

    public void setTotalPages(Long totalPages)
    {
        this.totalPages = totalPages;
    }

}
