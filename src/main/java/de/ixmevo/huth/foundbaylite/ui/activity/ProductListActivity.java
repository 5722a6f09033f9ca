/*
 * Shows a paged list of search results for the filter passed in the "ebayFilter" intent extra, and
 * lets the user change that filter through a toolbar sub menu, the navigation drawer, a category
 * picker and saved searches. Most filter changes end in the one-argument ebayFromFilter. That
 * method resets the item list, rebuilds the drawer and adapter, and requests page 1. The
 * two-argument overload sends the request, and its response handler appends the parsed items to
 * ebayItemList, which backs the adapter. The scroll listener asks for further pages, bounded by
 * MAXPAGES and by the total page count from the last response. Drawer edits reach the filter only
 * through checkFilterAndSearch, which runs when the drawer closes or a category comes back.
 */
package de.ixmevo.huth.foundbaylite.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.PopupMenu;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.shamanland.fonticon.FontIconButton;

import de.ixmevo.huth.foundbaylite.R;
import de.ixmevo.huth.foundbaylite.db.FilterProvider;
import de.ixmevo.huth.foundbaylite.db.util.FilterFieldsEnum;
import de.ixmevo.huth.foundbaylite.db.util.FilterUtil;
import de.ixmevo.huth.foundbaylite.engine.EbayEngine;
import de.ixmevo.huth.foundbaylite.engine.EbayJSONService;
import de.ixmevo.huth.foundbaylite.engine.enums.EbayKitListingTypeEnum;
import de.ixmevo.huth.foundbaylite.engine.enums.EbayKitSortOrderEnum;
import de.ixmevo.huth.foundbaylite.engine.enums.SearchTypeIndexEnum;
import de.ixmevo.huth.foundbaylite.engine.filter.EbayFilter;
import de.ixmevo.huth.foundbaylite.engine.impl.EbayEngineImpl;
import de.ixmevo.huth.foundbaylite.engine.impl.EbayJSONServiceImpl;
import de.ixmevo.huth.foundbaylite.helpers.ui.DecimalKeyListener;
import de.ixmevo.huth.foundbaylite.model.beans.Item;
import de.ixmevo.huth.foundbaylite.model.beans.PrimaryCategory;
import de.ixmevo.huth.foundbaylite.ui.adapter.ItemLazyAdapter;
import de.ixmevo.huth.foundbaylite.ui.scroll.listener.EndlessScrollListener;
import de.ixmevo.huth.foundbaylite.ui.utils.ActivityContextEnum;
import de.ixmevo.huth.foundbaylite.ui.utils.DrawerItemEnum;
import de.ixmevo.huth.foundbaylite.ui.utils.DrawerItems;
import de.ixmevo.huth.foundbaylite.ui.utils.Utils;
import de.ixmevo.huth.foundbaylite.ui.utils.enums.ProDialogContentEnum;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.heinrichreimersoftware.materialdrawer.structure.DrawerItem;
import com.heinrichreimersoftware.materialdrawer.structure.DrawerProfile;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import de.lorbevia.android.http.pagination.PaginationInput;
import de.lorbevia.android.http.pagination.PaginationOutput;
import de.lorbevia.android.http.response.impl.ItemJsonJacksonHttpResponseHandler;
import de.lorbevia.android.http.result.impl.ItemJsonResult;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.http.Header;

/**
 * The activity is also the list's row click listener, so tapping a row opens the detail screen for
 * that row's item.
 */
public class ProductListActivity extends BaseDrawerActivity implements AdapterView.OnItemClickListener {

	/**
	 * Rebuilt for every new search in ebayFromFilter(Context) around ebayItemList, so items
	 * appended to that list appear after notifyDataSetChanged.
	 */
	private ItemLazyAdapter adapter;

	/**
	 * Last page number requested. It is 0 until the first request and is set just before each
	 * request is sent.
	 */
	private Long page;

	/**
	 * Backing list of the adapter. Each new search replaces it with a fresh list, and each page
	 * that arrives is appended to it.
	 */
	private ArrayList<Item> ebayItemList;

	private View.OnClickListener fab_clickListener;

	/**
	 * Drawer entries built from the current filter. They hold the user's drawer edits and the new
	 * filter that checkFilterAndSearch copies those edits into.
	 */
	private DrawerItems drawerItems;

	/**
	 * Built lazily by createOrGetSearchTypeIndexEnumMap. It maps localized labels to search types,
	 * and because it is a TreeMap it iterates in label order, which sets the order of the search
	 * type dialog.
	 */
	private TreeMap<String, SearchTypeIndexEnum> stringSearchTypeIndexEnumMap;

	/**
	 * Current search filter. Sort order, listing type, category and drawer values are written into
	 * it before a search reads it.
	 */
	private EbayFilter ebayFilter;

	/**
	 * First visible row at the previous scroll event, used to tell scrolling down from scrolling
	 * up.
	 */
	private int mPreviousVisibleItem;

	private SwipeMenuListView list;

	private EndlessScrollListener scrollListener;

	private HorizontalScrollView subMenu;

	/**
	 * Progress dialog of the latest request. Each request replaces it, and both response callbacks
	 * dismiss it.
	 */
	private MaterialDialog pDialog;

	/**
	 * Total page count from the last successful response, and the upper bound for onLoadMore. It
	 * stays null until a response has arrived.
	 */
	private Long resultPages;

	/**
	 * Highest page number ever requested. With 30 items per page the list holds at most 60 items,
	 * and asking past that shows a dialog instead.
	 */
	private static int MAXPAGES = 2;

	private AdView mAdView;

	/**
	 * The filter must be read from the intent before views are set up, because the category button
	 * check and the first search below both dereference it.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		ebayFilter = (EbayFilter) getIntent().getSerializableExtra("ebayFilter");

		setContentView(R.layout.activity_product_list);
		prepareDrawerLayout();

		updateToolbarText(getResources().getString(R.string.title_activity_product_list), 0L);

		mAdView = (AdView) findViewById(R.id.ad_view);
		// Builds an ad request that registers the emulator as a test device.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		mAdView.loadAd(adRequest);

		// One listener serves both floating buttons and tells them apart by view id: open starts
		// the saved search list, and save asks for a name.
		fab_clickListener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.fab_open:
					startSavedSearch();
					break;
				case R.id.fab_save:
					// autoDismiss is off so the dialog stays open when a name is refused. It is
					// closed by hand after a successful save or on cancel. Passing false to input
					// means an empty name cannot be submitted.
					new MaterialDialog.Builder(ProductListActivity.this).autoDismiss(false)
							.title(getString(R.string.save_search)).content(R.string.save_search_info)
							.positiveText(getString(R.string.submit))
							.negativeText(getString(R.string.cancel))
							.input("", "", false, new MaterialDialog.InputCallback() {
								@Override
								public void onInput(final MaterialDialog dialog, final CharSequence input) {
									// saveSearch returns false when a search of that name already
									// exists, ignoring case. The input dialog then stays open,
									// with an error dialog shown above it.
									final boolean saved = saveSearch(dialog.getInputEditText().getText().toString());
									if (saved) dialog.dismiss();
									else new MaterialDialog.Builder(ProductListActivity.this).iconRes(R.drawable.ic_error)
											.limitIconToDefaultSize().title(R.string.foundBay_network_error_title)
											.content(R.string.save_search_info)
											.positiveText("OK").show();
								}
							})
							.callback(new MaterialDialog.ButtonCallback() {
								@Override
								public void onNegative(final MaterialDialog dialog) {
									super.onNegative(dialog);
									dialog.dismiss();
								}
							}).show();

					break;
				}
			}
		};

		list = (SwipeMenuListView) findViewById(R.id.productListView);
		final FloatingActionMenu fabmenu = (FloatingActionMenu) findViewById(R.id.fabmenu);
		final FloatingActionButton fab_open = (FloatingActionButton) findViewById(R.id.fab_open);
		final FloatingActionButton fab_save = (FloatingActionButton) findViewById(R.id.fab_save);
		// Hidden at once without animation, then shown animated after 300 ms. The slide animations
		// are attached only after that, so later scroll-driven hides and shows use them.
		fabmenu.hideMenuButton(false);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				fabmenu.showMenuButton(true);
				fabmenu.setMenuButtonShowAnimation(AnimationUtils.loadAnimation(ProductListActivity.this,
						R.anim.show_from_bottom));
				fabmenu.setMenuButtonHideAnimation(AnimationUtils.loadAnimation(ProductListActivity.this,
						R.anim.hide_to_bottom));
			}
		}, 300);

		fab_save.setOnClickListener(fab_clickListener);
		fab_open.setOnClickListener(fab_clickListener);

		// Loads further pages while scrolling, and hides the floating menu when scrolling down and
		// shows it when scrolling up.
		scrollListener = new EndlessScrollListener(3, 0) {

			@Override
			public void onLoadMore(final int page, final int totalItemsCount) {
				final Long newPage = Long.valueOf(page);
				// Page 1 is skipped because ebayFromFilter(Context) already requests it. For
				// example, page 2 is fetched only if the last response reported at least 2 total
				// pages.
				if (!newPage.equals(1l)) {
					if (getResultPages() >= newPage) {
						ebayFromFilter(getApplicationContext(), newPage);
					}
				}
			}

			@Override
			public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
					final int totalItemCount) {
				if (firstVisibleItem > mPreviousVisibleItem) {
					fabmenu.hideMenuButton(true);
				}
				else if (firstVisibleItem < mPreviousVisibleItem) {
					fabmenu.showMenuButton(true);
				}
				// Stored before calling super so the next scroll event compares against this
				// position.
				mPreviousVisibleItem = firstVisibleItem;
				super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		};
		this.list.setOnScrollListener(scrollListener);

		// Starts at 0 so no page counts as loaded before the first request sets it.
		page = Long.valueOf(0);

		subMenu = (HorizontalScrollView) findViewById(R.id.submenuHorizontalScrollView);

		// Each pick writes a sort order into the filter and starts a fresh search from page 1. An
		// unlisted menu id falls back to no sort order.
		final BootstrapButton sortButton = (BootstrapButton) findViewById(R.id.sortOrderButton);
		sortButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				final PopupMenu popup = new PopupMenu(ProductListActivity.this, sortButton);
				popup.getMenuInflater().inflate(R.menu.menu_product_filter, popup.getMenu());
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					public boolean onMenuItemClick(final MenuItem item) {
						EbayKitSortOrderEnum sortOrderEnum;
						switch (item.getItemId()) {
						case R.id.none:
							sortOrderEnum = EbayKitSortOrderEnum.EbayKitSortOrderNone;
							break;
						case R.id.BestMatch:
							sortOrderEnum = EbayKitSortOrderEnum.EbayKitSortOrderBestMatch;
							break;
						case R.id.BidCountFewest:
							sortOrderEnum = EbayKitSortOrderEnum.EbayKitSortOrderBidCountFewest;
							break;
						case R.id.BidCountMost:
							sortOrderEnum = EbayKitSortOrderEnum.EbayKitSortOrderBidCountMost;
							break;
						case R.id.CurrentPriceHighest:
							sortOrderEnum = EbayKitSortOrderEnum.EbayKitSortOrderCurrentPriceHighest;
							break;
						case R.id.EndTimeSoonest:
							sortOrderEnum = EbayKitSortOrderEnum.EbayKitSortOrderEndTimeSoonest;
							break;
						case R.id.PricePlusShippingHighest:
							sortOrderEnum = EbayKitSortOrderEnum.EbayKitSortOrderPricePlusShippingHighest;
							break;
						case R.id.PricePlusShippingLowest:
							sortOrderEnum = EbayKitSortOrderEnum.EbayKitSortOrderPricePlusShippingLowest;
							break;
						case R.id.StartTimeNewest:
							sortOrderEnum = EbayKitSortOrderEnum.EbayKitSortOrderStartTimeNewest;
							break;
						default:
							sortOrderEnum = EbayKitSortOrderEnum.EbayKitSortOrderNone;
							break;
						}
						setSortOrderEnum(sortOrderEnum);
						ebayFromFilter(getApplicationContext());
						return true;
					}
				});
				popup.show();
			}
		});

		// Same flow as the sort button. An unknown id falls back to all listing types, and every
		// pick restarts the search from page 1.
		final BootstrapButton listingTypeButton = (BootstrapButton) findViewById(R.id.listingTypeButton);
		listingTypeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				final PopupMenu popup = new PopupMenu(ProductListActivity.this, listingTypeButton);
				popup.getMenuInflater().inflate(R.menu.menu_product_filter_listingtype, popup.getMenu());
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					public boolean onMenuItemClick(final MenuItem item) {
						EbayKitListingTypeEnum listingTypeEnum;
						switch (item.getItemId()) {
						case R.id.All:
							listingTypeEnum = EbayKitListingTypeEnum.EbayKitListingTypeAll;
							break;
						case R.id.Auction:
							listingTypeEnum = EbayKitListingTypeEnum.EbayKitListingTypeAuction;
							break;
						case R.id.AuctionWithBIN:
							listingTypeEnum = EbayKitListingTypeEnum.EbayKitListingTypeAuctionWithBIN;
							break;
						case R.id.Classified:
							listingTypeEnum = EbayKitListingTypeEnum.EbayKitListingTypeClassified;
							break;
						case R.id.FixedPrice:
							listingTypeEnum = EbayKitListingTypeEnum.EbayKitListingTypeFixedPrice;
							break;
						default:
							listingTypeEnum = EbayKitListingTypeEnum.EbayKitListingTypeAll;
							break;
						}
						setListingTypeEnum(listingTypeEnum);
						ebayFromFilter(getApplicationContext());
						return true;
					}
				});
				popup.show();
			}
		});

		final BootstrapButton categoryButton = (BootstrapButton) findViewById(R.id.categoryButton);
		// A category with no keyword means a category browse, so the button is hidden.
		// ebayFromFilter uses the same test to choose between category search and keyword search.
		if (ebayFilter.getKeyword() == null && ebayFilter.getCategory() != null) {
			categoryButton.setVisibility(View.INVISIBLE);
		}
		else {
			categoryButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {
					openCategories();
				}
			});
		}

		// Set after the listeners and before the first search, these defaults replace any sort
		// order or listing type carried in by the incoming filter.
		setSortOrderEnum(EbayKitSortOrderEnum.EbayKitSortOrderBestMatch);
		setListingTypeEnum(EbayKitListingTypeEnum.EbayKitListingTypeAll);

		ebayFromFilter(getApplicationContext());
	}

	/**
	 * Starts a fresh search. It creates an empty list, rebuilds the drawer from the current filter
	 * so the drawer shows its values, and puts a new adapter over the new list, then requests page
	 * 1.
	 */
	protected final void ebayFromFilter(final Context context) {
		ebayItemList = Lists.newArrayListWithCapacity(30);
		getDrawer().removeAllItems();
		drawerItems = createDrawerItems();
		getDrawer().addItems(drawerItems.getItems());

		// Jumps back to the first row for the new result set.
		list.setSelection(0);

		adapter = new ItemLazyAdapter(ProductListActivity.this, R.layout.list_item_product, ebayItemList) {
			@Override
			public void gotoItemGallery(final Item item) {
				final Intent photoGalleryIntent = new Intent(ProductListActivity.this, PhotoGalleryActivity.class);
				photoGalleryIntent.putExtra("selectedItem", item);
				ProductListActivity.this.startActivity(photoGalleryIntent);
			}
		};

		list.setAdapter(adapter);
		// Requests page 1. Results arrive asynchronously and are appended by the response handler.
		ebayFromFilter(context, Long.valueOf(1l));
		list.setOnItemClickListener(this);
	}

	/**
	 * Sends one request for 30 items of the given page. A page above MAXPAGES sends nothing and
	 * opens a dialog instead. On success, both handlers store the total page count, update the
	 * toolbar count, append items and dismiss the progress dialog. On failure they dismiss it and
	 * show an error dialog.
	 */
	private void ebayFromFilter(final Context context, final Long page) {

		if (page <= MAXPAGES) {

			pDialog = new MaterialDialog.Builder(this).title(R.string.title_activity_product_list)
					.content(R.string.loading).progress(true, 0).show();

			// Recorded before the request goes out, so page holds the requested number even if the
			// request fails.
			setPage(page);

			final EbayEngine ebayEngine = new EbayEngineImpl(context);
			final PaginationInput paginationInput = new PaginationInput(page, Long.valueOf(30));

			// Uses keyword search when a keyword is set or no category is set, and category search
			// only for a category without a keyword.
			if (ebayFilter.getKeyword() != null || ebayFilter.getCategory() == null) {
				// With typo search on, the Utils dialog for TYPO_SEARCH is shown and the request
				// is still sent.
				if (ebayFilter.isUseTypeSearch()) {
					Utils.generateProDialog(this, ProDialogContentEnum.TYPO_SEARCH);
				}
				ebayEngine.findProductsWithKeywords(ebayFilter, paginationInput,
						new ItemJsonJacksonHttpResponseHandler() {
							@Override
							public void onSuccess(final int statusCode, final Header[] headers,
									final ItemJsonResult result) {

								// The total page count becomes onLoadMore's bound, and the total
								// entry count goes into the toolbar subtitle.
								final PaginationOutput paginationOutput = result.getPaginationOutput();
								setResultPages(paginationOutput.getTotalPages());
								updateToolbarText(
										getResources().getString(R.string.title_activity_product_list),
										paginationOutput.getTotalEntries());
								List searchResult = result.getSearchResult();
								generateProductFromSearchResult(searchResult);
								pDialog.dismiss();
							}

							@Override
							public void onFailure(final int statusCode, final Header[] headers, final String responseString,
									final Throwable throwable) {
								pDialog.dismiss();
								generateFailureDialog(statusCode, responseString, throwable);
							}
						});
			}
			else {
				ebayEngine.findProductsWithCategory(ebayFilter, paginationInput,
						new ItemJsonJacksonHttpResponseHandler() {
							@Override
							public void onSuccess(final int statusCode, final Header[] headers,
									final ItemJsonResult result) {

								// Same handling as the keyword branch: store the page count,
								// update the toolbar, append items, then dismiss progress.
								final PaginationOutput paginationOutput = result.getPaginationOutput();
								setResultPages(paginationOutput.getTotalPages());
								updateToolbarText(
										getResources().getString(R.string.title_activity_product_list),
										paginationOutput.getTotalEntries());
								List searchResult = result.getSearchResult();
								generateProductFromSearchResult(searchResult);
								pDialog.dismiss();
							}

							@Override
							public void onFailure(final int statusCode, final Header[] headers, final String responseString,
									final Throwable throwable) {
								pDialog.dismiss();
								generateFailureDialog(statusCode, responseString, throwable);

							}
						});
			}
		}
		else {
			// Past MAXPAGES, the Utils dialog for MORE_RESULTS replaces the request.
			Utils.generateProDialog(this, ProDialogContentEnum.MORE_RESULTS);
		}
	}

	/**
	 * Refreshes the list with a null result and blanks the toolbar count before showing a fixed
	 * network error dialog.
	 */
	private void generateFailureDialog(final int statusCode, final String responseString, final Throwable throwable) {
		generateProductFromSearchResult(null);
		// A null count makes the subtitle show its label followed by blanks instead of a number.
		updateToolbarText(getResources().getString(R.string.title_activity_product_list), (Long) null);

		final StringBuilder sb = new StringBuilder();
		sb.append(R.string.foundBay_network_error_title).append(' ');
		sb.append('(').append(statusCode).append(')');

		new MaterialDialog.Builder(ProductListActivity.this).iconRes(R.drawable.ic_error)
				.limitIconToDefaultSize().title(R.string.foundBay_network_error_title)
				.content(R.string.foundBay_network_error_message)
				.positiveText("OK").show();
	}

	/**
	 * Converts the raw search result into items, appends them, refreshes the adapter, and installs
	 * the swipe menu and its listeners. This runs once per page, so later pages extend the list
	 * instead of replacing it.
	 */
	private void generateProductFromSearchResult(final List searchResult) {
		final EbayJSONService ebayJSONService = new EbayJSONServiceImpl();
		List<Item> ebayItems = ebayJSONService.generateItemsFromSearchResult(searchResult);
		// A null or empty item list adds nothing, but the adapter is still notified below.
		if (!CollectionUtils.isEmpty(ebayItems)) {
			for (Iterator<Item> itemIterator = ebayItems.iterator(); itemIterator.hasNext();) {
				ebayItemList.add(itemIterator.next());
			}
		}
		adapter.notifyDataSetChanged();

		// Re-selects the current first visible row so the view keeps its place after the data
		// change.
		final int currentPosition = list.getFirstVisiblePosition();
		list.setSelection(currentPosition);

		list.setMenuCreator(createSwipeMenuCreator());
		list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, final SwipeMenu menu, final int index) {
				// position indexes ebayItemList, the same list the adapter shows, so the swiped
				// row and the item match.
				final Item item = ebayItemList.get(position);
				// The swipe menu built by createSwipeMenuCreator has a single button, index 0,
				// which opens the item's listing page.
				switch (index) {
				case 0:
					open(item);
					break;
				}
				return false;
			}
		});

		list.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			@Override
			public void onSwipeStart(final int position) {
			}

			@Override
			public void onSwipeEnd(final int position) {
			}
		});
	}

	/**
	 * Hands the item's view URL to whatever app handles ACTION_VIEW.
	 */
	private void open(final Item item) {
		final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(item.getViewItemURL()));
		startActivity(intent);
	}

	/**
	 * The inbox item gets a custom filter button as its action view. Both the item's listener and
	 * the button's listener toggle the sub menu holding the sort, listing type and category
	 * buttons.
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.menu_product_list, menu);

		final MenuItem menuItem = menu.findItem(R.id.action_inbox);
		setInboxMenuItem(menuItem);
		getInboxMenuItem().setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final MenuItem item) {
				configureSubMenu(0);
				return false;
			}
		});
		// Once the action view is set, the button below gets its own click listener that also
		// toggles the sub menu.
		getInboxMenuItem().setActionView(R.layout.productlist_menu_item_view);
		final FontIconButton filter = (FontIconButton) getInboxMenuItem().getActionView();
		filter.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				configureSubMenu(0);
			}
		});

		return true;
	}

	/**
	 * Type 0 toggles the sub menu between visible and gone, type {@link View#GONE} hides it.
	 */
	private void configureSubMenu(final int type) {
		switch (type) {
		case 0:
			if (subMenu.getVisibility() == View.GONE) {
				subMenu.setVisibility(View.VISIBLE);
			}
			else {
				subMenu.setVisibility(View.GONE);
			}
			break;
		// Any type other than 0 or View.GONE leaves the sub menu unchanged.
		case View.GONE:
			if (subMenu.getVisibility() == View.VISIBLE) {
				subMenu.setVisibility(View.GONE);
			}
			break;
		}
	}

	public final Long getPage() {
		return page;
	}

	public final void setPage(final Long page) {
		this.page = page;
	}

	/**
	 * Null until the first successful response stores a count.
	 */
	public final Long getResultPages() {
		return resultPages;
	}

	public final void setResultPages(final Long resultPages) {
		this.resultPages = resultPages;
	}

	/**
	 * Opens the detail screen with the tapped item, the current filter and PRODUCTLISTACTIVITY as
	 * the context extra.
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		final Item item = ebayItemList.get(position);
		final Intent singleItemIntent = new Intent(ProductListActivity.this, SingleProductActivity.class);
		singleItemIntent.putExtra("ebayFilter", ebayFilter);
		singleItemIntent.putExtra("ebayItem", item);
		singleItemIntent.putExtra("context", ActivityContextEnum.PRODUCTLISTACTIVITY);
		startActivity(singleItemIntent);
	}

	/**
	 * Each row gets one swipe button 90 dp wide, titled in white at size 18 on the primary color.
	 */
	private SwipeMenuCreator createSwipeMenuCreator() {
		return new SwipeMenuCreator() {
			@Override
			public void create(final SwipeMenu menu) {
				final SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
				openItem.setBackground(R.color.style_color_primary);
				openItem.setWidth(Utils.dp2px(getResources(), 90));
				openItem.setTitle("eBay");
				openItem.setTitleSize(18);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);
			}
		};
	}

	/**
	 * Keeps the given title and builds the subtitle from a fixed label and the count. For a count
	 * of 250 the subtitle is the label, a space and 250. For null it is the label followed by two
	 * spaces.
	 */
	public void updateToolbarText(final String title, final Long count) {
		super.updateToolbarText(title, getResources().getString(R.string.title_activity_product_list_sub) + ' '
				+ (count == null ? " " : count));
	}

	/**
	 * Request code 2 comes from openCategories and 3 from startSavedSearch. Results without data
	 * are ignored.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2 && data != null) {
			final PrimaryCategory primaryCategory = (PrimaryCategory) data
					.getSerializableExtra("Category");

			// Remember the 'old' category in case user did not enter obligatory
			// fields.
			final PrimaryCategory prevCategory = ebayFilter.getCategory();

			// Take over entered/changed field values from the drawer without
			// starting a search.
			checkFilterAndSearch(false);

			// Set the new category, or clear it if the same one was chosen again.
			if (ebayFilter.getCategory() != null
					&& ebayFilter.getCategory().equals(primaryCategory)) {
				ebayFilter.setCategory(null);
			}
			else {
				ebayFilter.setCategory(primaryCategory);
			}

			// Only a filter that passes Utils.checkFilterObligatoryField starts a new search.
			// Otherwise no request is sent.
			if (Utils.checkFilterObligatoryField(this, ebayFilter)) {
				ebayFromFilter(getApplicationContext());
			}
			else {
				// Restore the 'old' category.
				ebayFilter.setCategory(prevCategory);
			}

		}
		// The chosen saved search replaces the whole filter and is searched at once from page 1.
		if (requestCode == 3 && data != null) {
			this.ebayFilter = (EbayFilter) data
					.getSerializableExtra("ebayFilter");
			ebayFromFilter(getApplicationContext());
		}
	}

	/**
	 * Writes into the current filter. It takes effect at the next search, which the callers start
	 * right after.
	 */
	private void setSortOrderEnum(final EbayKitSortOrderEnum sortOrderEnum) {
		ebayFilter.setEbayKitSortOrderEnum(sortOrderEnum);
	}

	/**
	 * Writes into the current filter, read by the next search.
	 */
	private void setListingTypeEnum(final EbayKitListingTypeEnum listingTypeEnum) {
		ebayFilter.setEbayKitListingTypeEnum(listingTypeEnum);
	}

	/**
	 * Called once from onCreate after the content view exists. The click handler below edits only
	 * the drawer entries, and those edits reach ebayFilter when the drawer closes through
	 * onDrawerIsClosed.
	 */
	protected final void prepareDrawerLayout() {

		drawerItems = createDrawerItems();

		getDrawer().addProfile(
				new DrawerProfile().setId(0)
					.setBackground(getResources().getDrawable(R.drawable.ebay_launch))
					.setName(getString(R.string.search)));

		getDrawer().addItems(drawerItems.getItems());

		getDrawer().setOnItemClickListener(new DrawerItem.OnItemClickListener() {
			@Override
			public void onClick(final DrawerItem item, final long id, final int position) {
				// Each entry is identified by its id through DrawerItemEnum. Text entries keep
				// their value in the secondary text, and toggles keep it in the checked state.
				switch (DrawerItemEnum.getDrawerItemEnum(id)) {
				case Search:
					// The current value serves as both hint and prefill, and false forbids empty
					// input, so the keyword cannot be blanked in this dialog.
					new MaterialDialog.Builder(ProductListActivity.this).title(getString(R.string.search))
							.content(item.getTextPrimary())
							.inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
							.positiveText(getString(R.string.submit))
							.negativeText(getString(R.string.cancel))
							.input(item.getTextSecondary(), item.getTextSecondary(), false,
									new MaterialDialog.InputCallback() {
										@Override
										public void onInput(final MaterialDialog dialog, final CharSequence input) {
											item.setTextSecondary(input.toString());
										}
									})
							.show();
					break;
				case Description:
					item.setIsChecked(!item.isChecked());
					break;
				case Typo:
					item.setIsChecked(!item.isChecked());
					break;
				case Type:

					// Builds the labels in map order and preselects the entry whose type equals
					// the filter's. preselected stays -1, meaning no preselection, when nothing
					// matches.
					final MaterialSimpleListAdapter adapter = new MaterialSimpleListAdapter(ProductListActivity.this);
					int preselected = -1;
					final String[] array = new String[SearchTypeIndexEnum.values().length];
					int i = 0;
					for (Map.Entry<String, SearchTypeIndexEnum> searchTypeIndexEnumEntry : createOrGetSearchTypeIndexEnumMap()
							.entrySet()) {

						if (preselected == -1 && searchTypeIndexEnumEntry.getValue()
								.equals(ebayFilter.getSearchTypeIndexEnum())) {
							preselected = i;
						}

						array[i] = searchTypeIndexEnumEntry.getKey();

						adapter.add(new MaterialSimpleListItem.Builder(ProductListActivity.this).content(array[i])
								.build());
						i++;
					}
					new MaterialDialog.Builder(ProductListActivity.this).title(getString(R.string.searchTypeLabel))
							.items(array)
							.itemsCallbackSingleChoice(preselected, new MaterialDialog.ListCallbackSingleChoice() {
								@Override
								public boolean onSelection(final MaterialDialog dialog, final View view,
										final int which, final CharSequence text) {
									// Stores the chosen label, not the enum. checkFilterAndSearch
									// maps the label back through the same map.
									item.setTextSecondary(String.valueOf(text));
									return true;
								}
							})
							.positiveText(R.string.choose)
							.negativeText(getString(R.string.cancel))
							.show();
					break;

				case MaxPrice:
					// After the dialog is shown, its input field gets a DecimalKeyListener in
					// place of the listener set for the numeric input type.
					final MaterialDialog md = new MaterialDialog.Builder(ProductListActivity.this).title(getString(R.string.search))
							.content(item.getTextPrimary())
							.inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
							.positiveText(getString(R.string.submit))
							.negativeText(getString(R.string.cancel))
							.input(item.getTextSecondary(), item.getTextSecondary(), false,
									new MaterialDialog.InputCallback() {
										@Override
										public void onInput(final MaterialDialog dialog, final CharSequence input) {
											item.setTextSecondary(input.toString());
										}
									})
							.show();
					md.getInputEditText().setKeyListener(new DecimalKeyListener());
					break;

				// The chosen category comes back in onActivityResult with request code 2.
				case Category:
					openCategories();
					break;
				}
			}
		});

	}

	/**
	 * Each call builds fresh entries from whatever ebayFilter holds at that moment.
	 */
	private DrawerItems createDrawerItems() {
		return new DrawerItems(getApplicationContext(), ebayFilter);
	}

	/**
	 * Drawer-close variant: applies edits and searches when the filter changed.
	 */
	private void checkFilterAndSearch() {
		checkFilterAndSearch(true);
	}

	/**
	 * Copies each drawer entry into the drawer's new filter. If that filter differs from the one
	 * the drawer started with, it becomes ebayFilter, and a search starts when search is true.
	 * Does nothing before the drawer items exist.
	 */
	private void checkFilterAndSearch(final boolean search) {
		if (drawerItems != null) {

			// Uses the default locale's symbols with grouping and two decimals. In a German locale
			// "1.234,50" parses to 1234.5, and in an English locale "1,234.50" does.
			final DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance();
			decimalFormat.applyPattern("#,###,##0.00");

			for (DrawerItem drawerItem : drawerItems.getItems()) {
				switch (DrawerItemEnum.getDrawerItemEnum(drawerItem.getId())) {
				case Search:
					drawerItems.getNewFilter().setKeyword(drawerItem.getTextSecondary());
					break;
				case Description:
					drawerItems.getNewFilter().setUseDescription(drawerItem.isChecked());
					break;
				case Typo:
					drawerItems.getNewFilter().setUseTypeSearch(drawerItem.isChecked());
					break;
				case Type:
					drawerItems.getNewFilter()
							.setSearchTypeIndexEnum(calculateSelectedSearchTypeIndexEnum(drawerItem.getTextSecondary()));
					break;
				case MaxPrice:
					final String textValue = drawerItem.getTextSecondary();
					// Blank text leaves the max price the new filter already has. parse reads the
					// leading number, so "12abc" gives 12, and text with no leading number throws
					// and clears the price.
					if (textValue != null && textValue.trim().length() > 0) {
						try {
							final Number n = decimalFormat.parse(textValue);
							final Double maxPrice = Double.valueOf(n.doubleValue());
							drawerItems.getNewFilter().setMaxPrice(maxPrice);
						}
						catch (ParseException e) {
							drawerItems.getNewFilter().setMaxPrice(null);
						}
					}
					break;
				}
			}

			// If nothing changed, ebayFilter is kept and no request is sent.
			if (!drawerItems.areFiltersEqual()) {
				ebayFilter = drawerItems.getNewFilter();
				if (search == true) {
					ebayFromFilter(getApplicationContext());
				}
			}
		}
	}

	/**
	 * Built on first use. Each search type's key names a string resource looked up by name, and
	 * that resource's localized text becomes the map key.
	 */
	private TreeMap<String, SearchTypeIndexEnum> createOrGetSearchTypeIndexEnumMap() {
		if (stringSearchTypeIndexEnumMap == null) {
			stringSearchTypeIndexEnumMap = Maps.newTreeMap();
			stringSearchTypeIndexEnumMap.put(
					getString(getResources().getIdentifier(SearchTypeIndexEnum.SearchTypeNormal.getKey(), "string",
							getPackageName())),
					SearchTypeIndexEnum.SearchTypeNormal);
			stringSearchTypeIndexEnumMap.put(
					getString(getResources().getIdentifier(SearchTypeIndexEnum.SearchTypeZeroBids.getKey(), "string",
							getPackageName())),
					SearchTypeIndexEnum.SearchTypeZeroBids);
			stringSearchTypeIndexEnumMap.put(
					getString(getResources().getIdentifier(SearchTypeIndexEnum.SearchTypeMiddayEnd.getKey(), "string",
							getPackageName())),
					SearchTypeIndexEnum.SearchTypeMiddayEnd);
			stringSearchTypeIndexEnumMap.put(
					getString(getResources().getIdentifier(SearchTypeIndexEnum.SearchTypeNightEnd.getKey(), "string",
							getPackageName())),
					SearchTypeIndexEnum.SearchTypeNightEnd);
		}
		return stringSearchTypeIndexEnumMap;
	}

	/**
	 * A label that is not in the map yields null, which clears the search type in the new filter.
	 */
	private SearchTypeIndexEnum calculateSelectedSearchTypeIndexEnum(final String which) {

		final TreeMap<String, SearchTypeIndexEnum> searchTypeIndexEnumMap = createOrGetSearchTypeIndexEnumMap();

		SearchTypeIndexEnum searchTypeIndexEnum = null;
		if (searchTypeIndexEnumMap.containsKey(which)) {
			searchTypeIndexEnum = searchTypeIndexEnumMap.get(which);
		}
		return searchTypeIndexEnum;
	}

	/**
	 * Passes the filter and its current category. The pick returns through onActivityResult with
	 * request code 2.
	 */
	private void openCategories() {
		final Intent categoryListIntent = new Intent(ProductListActivity.this, CategoryListActivity.class);
		categoryListIntent.putExtra("context", ActivityContextEnum.PRODUCTLISTACTIVITY);
		categoryListIntent.putExtra("ebayFilter", ebayFilter);
		categoryListIntent.putExtra("selectedCategory", ebayFilter.getCategory());
		startActivityForResult(categoryListIntent, 2);
	}

	/**
	 * Closing the drawer applies its edits and searches if anything changed.
	 */
	@Override
	public void onDrawerIsClosed() {
		checkFilterAndSearch();
	}

	/**
	 * Looks for a saved filter whose name matches ignoring case, comparing UPPER of both sides
	 * with the name bound as an argument. For example, with "Bikes" already saved, "BIKES" is
	 * refused and nothing is inserted.
	 */
	private boolean saveSearch(final String name) {
		final Cursor c = getContentResolver().query(FilterProvider.CONTENT_URI, null,
				"UPPER(" + FilterFieldsEnum._NAME.getFieldName() + ") = UPPER (?) ", new String[] { name }, null);
		boolean saved;

		if (c != null && c.getCount() > 0) {
			saved = false;
		}
		else {
			getContentResolver().insert(FilterProvider.CONTENT_URI, FilterUtil.prepareValues(name, ebayFilter));
			saved = true;
		}
		// The cursor is closed on both paths before returning.
		if (c != null) {
			c.close();
		}
		return saved;
	}

	/**
	 * The chosen saved filter returns through onActivityResult with request code 3.
	 */
	private void startSavedSearch() {
		final Intent savedSearchesIntent = new Intent(ProductListActivity.this, SavedSearchListActivity.class);
		savedSearchesIntent.putExtra("context", ActivityContextEnum.PRODUCTLISTACTIVITY);
		startActivityForResult(savedSearchesIntent, 3);
	}

	/**
	 * The ad view resumes after the activity has resumed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	@Override
	public void onDestroy() {
		// The ad view is released before the activity's own teardown.
		if (mAdView != null) {
			mAdView.destroy();
		}
		// Dismisses the last progress dialog before the activity goes away.
		pDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// The ad view pauses before the activity pauses.
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}
}
