/*
 * Shows the full details of one listing whose summary Item, search filter and launching-screen
 * enum arrive as intent extras. onCreate fills the title, condition, ad banner and browser link
 * from the summary, then doLoadSingleItem shows a progress dialog and asks EbayEngine for the
 * detailed record by item id. Both response callbacks funnel into
 * generateSingleItemFromSearchResult. On success it stores the SingleItem, wires the description
 * button, builds the photo strip and sets the picture count in the toolbar. On success and failure
 * alike it rebuilds the item-specifics list and scrolls to the top. The options menu shows its
 * inbox action only when launched from the product list.
 */
package de.ixmevo.huth.foundbaylite.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.common.collect.Lists;
import com.koushikdutta.ion.Ion;
import com.shamanland.fonticon.FontIconButton;

import de.ixmevo.huth.foundbaylite.R;
import de.ixmevo.huth.foundbaylite.engine.EbayEngine;
import de.ixmevo.huth.foundbaylite.engine.EbayJSONService;
import de.ixmevo.huth.foundbaylite.engine.filter.EbayFilter;
import de.ixmevo.huth.foundbaylite.engine.impl.EbayEngineImpl;
import de.ixmevo.huth.foundbaylite.engine.impl.EbayJSONServiceImpl;
import de.ixmevo.huth.foundbaylite.model.beans.GalleryItem;
import de.ixmevo.huth.foundbaylite.model.beans.Item;
import de.ixmevo.huth.foundbaylite.model.beans.NameValueList;
import de.ixmevo.huth.foundbaylite.model.beans.SingleItem;
import de.ixmevo.huth.foundbaylite.ui.adapter.ItemSpecificsLazyAdapter;
import de.ixmevo.huth.foundbaylite.ui.utils.ActivityContextEnum;
import de.ixmevo.huth.foundbaylite.ui.utils.Utils;
import de.ixmevo.huth.foundbaylite.ui.utils.enums.ProDialogContentEnum;
import com.beardedhen.androidbootstrap.BootstrapButton;
import de.lorbevia.android.http.response.impl.SingleItemJsonJacksonHttpResponseHandler;
import de.lorbevia.android.http.result.impl.SingleItemJsonResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.http.Header;

public class SingleProductActivity extends BaseActivity {

	private ListView itemSpecificsListView;
	private ItemSpecificsLazyAdapter itemSpecificsLazyAdapter;

	/**
	 * Reassigned by each prepareList call, either to the detail record's item specifics or to an
	 * empty list, so the adapter never receives null from here.
	 */
	private List<NameValueList> nameValueLists;

	private LinearLayout photoGallery;

	/**
	 * Read in onCreateOptionsMenu to decide whether the inbox menu item stays visible.
	 */
	private ActivityContextEnum contextEnum;

	/**
	 * Created in doLoadSingleItem and dismissed by whichever response callback runs, and again in
	 * onDestroy.
	 */
	private MaterialDialog pDialog;

	private EbayFilter ebayFilter;
	private SingleItem singleItem;
	/**
	 * Summary record from the launching screen; supplies the title, condition, browser URL and the
	 * id used for the detail request, and is forwarded to the description screen.
	 */
	private Item ebayItem;

	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before any view is touched because the title, condition and link below
		// all read from ebayItem unconditionally.
		ebayFilter = (EbayFilter) getIntent().getSerializableExtra(
				"ebayFilter");
		ebayItem = (Item) getIntent().getSerializableExtra(
				"ebayItem");
		contextEnum = (ActivityContextEnum) getIntent()
				.getSerializableExtra(
						"context");

		setContentView(R.layout.activity_single_product);

		setUpCloseAction(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SingleProductActivity.this.finish();
			}
		});

		mAdView = (AdView) findViewById(R.id.product_ad_view);
		// Registering the emulator as a test device makes emulator runs receive test ads instead
		// of live ones.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR).build();
		mAdView.loadAd(adRequest);

		TextView itemTitle = (TextView) findViewById(R.id.labelSItemTitle);

		itemTitle.setText(ebayItem.getTitle());

		itemSpecificsListView = (ListView) findViewById(R.id.itemSpecificsListView);

		TextView conditionDisplayName = (TextView) findViewById(R.id.itemCondition);
		// Falls back to the emptycondition string resource when the summary carries no condition
		// object.
		conditionDisplayName
				.setText(ebayItem.getCondition() == null ? getResources()
						.getString(R.string.emptycondition) : ebayItem
						.getCondition().getConditionDisplayName());

		FontIconButton gotoEbay = (FontIconButton) findViewById(R.id.btn_GotoEbay);
		gotoEbay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Intent.ACTION_VIEW)
						.setData(Uri.parse(ebayItem.getViewItemURL()));
				startActivity(intent);

			}
		});

		photoGallery = (LinearLayout) findViewById(R.id.itemHorizontalGallery);

		// Started only after every view field is looked up, because the response callbacks write
		// into photoGallery and itemSpecificsListView.
		doLoadSingleItem(getApplicationContext());

	}

	private void doLoadSingleItem(final Context context) {

		// The dialog is built on this activity, while the engine receives the context passed in,
		// which onCreate supplies as the application context.
		pDialog = new MaterialDialog.Builder(this)
				.title(R.string.title_activity_single_product)
				.content(R.string.loading).progress(true, 0).show();

		EbayEngine ebayEngine = new EbayEngineImpl(context);

		ebayEngine.findSingleItem(ebayFilter, ebayItem.getItemId(),
				new SingleItemJsonJacksonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							SingleItemJsonResult response) {
						// The UI is filled first and the progress dialog dismissed afterwards, so
						// the spinner covers the whole rebuild.
						generateSingleItemFromSearchResult(response);
						pDialog.dismiss();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Passing null skips the detail section, so only the empty specifics list
						// is shown before the error dialog opens.
						pDialog.dismiss();
						generateSingleItemFromSearchResult(null);
						generateFailureDialog(statusCode, responseString,
								throwable);
					}

				});

	}

	private void generateSingleItemFromSearchResult(
			SingleItemJsonResult searchResult) {

		// A null result leaves the description button, gallery and toolbar untouched, but the list
		// and scroll steps after this block still run.
		if (searchResult != null) {

			final EbayJSONService ebayJSONService = new EbayJSONServiceImpl();

			// Stored in a field so the description button reads the current record through
			// getSingleItem at click time.
			setSingleItem(new SingleItem(searchResult.getSearchResult()));

			BootstrapButton gotoDescription = (BootstrapButton) findViewById(R.id.btn_GotoDescription);
			gotoDescription.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The description screen receives both the summary item and the detailed
					// record.
					Intent singleItemIntent = new Intent(
							SingleProductActivity.this,
							ItemDescriptionActivity.class);
					singleItemIntent.putExtra("ebayItem",
							ebayItem);
					singleItemIntent.putExtra("singleItem",
							getSingleItem());
					startActivity(singleItemIntent);

				}
			});

			if (getSingleItem() == null) {
				gotoDescription.setVisibility(View.INVISIBLE);
			} else {

				// generate gallery
				final ArrayList<GalleryItem> galleryItems = ebayJSONService
						.generateGalleryItemsFromSearchResult(getSingleItem());
				// Stays 0 when the gallery list is null or empty, so the toolbar then reads the
				// subtitle text followed by 0.
				int picCount = 0;
				if (!CollectionUtils.isEmpty(galleryItems)) {
					picCount = galleryItems.size();
					insertPhotos(galleryItems);
				}
				
				updateToolbarText(getResources().getString(R.string.title_activity_single_product), picCount);
				
			}
		}

		prepareList();
		final ScrollView scrollview = ((ScrollView) findViewById(R.id.ScrollView01));
		// Posting defers the scroll until after the layout pass triggered by the list height
		// change above, so the page ends at the top.
		scrollview.post(new Runnable() {
			@Override
			public void run() {
				scrollview.smoothScrollTo(0, 0);
			}
		});

	}

	/**
	 * Binds the specifics to a fresh adapter each call, using an empty list when there is no
	 * detail record or it has no specifics.
	 */
	private final void prepareList() {

		// init nameValueLists
		if (getSingleItem() != null
				&& getSingleItem().getItemSpecifics() != null) {
			// use nameValueLists from SingleItem
			nameValueLists = getSingleItem().getItemSpecifics()
					.getNameValueList();
		} else {
			// create empty ArrayList
			nameValueLists = Lists.newArrayListWithCapacity(0);
		}

		itemSpecificsLazyAdapter = new ItemSpecificsLazyAdapter(this,
				R.layout.itemspecifics_list_row, nameValueLists);

		itemSpecificsListView.setAdapter(itemSpecificsLazyAdapter);
		// The list is disabled and sized to the total height of its rows so it sits fully inside
		// the ScrollView and the page, not the list, does the scrolling.
		itemSpecificsListView.setEnabled(false);
		Utils.setListViewHeightBasedOnChildren(itemSpecificsListView);

	}

	/**
	 * The dialog shows the fixed network-error title and message resources with a single OK
	 * button.
	 */
	private final void generateFailureDialog(int statusCode,
			String responseString, Throwable throwable) {

		StringBuilder sb = new StringBuilder();
		sb.append(R.string.foundBay_network_error_title).append(' ').append('(')
				.append(statusCode).append(')');

		new MaterialDialog.Builder(this)
				.iconRes(R.drawable.ic_error)
				.limitIconToDefaultSize()
				.title(R.string.foundBay_network_error_title)
				.content(R.string.foundBay_network_error_message)
				.positiveText("OK").show();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Each picture gets a 250 by 250 pixel centred container holding a 220 by 220 centre-cropped
	 * image, appended to the horizontal gallery in list order.
	 */
	private final void insertPhotos(final ArrayList<GalleryItem> galleryItems) {

		for (final GalleryItem galleryItem : galleryItems) {

			LinearLayout layout = new LinearLayout(getApplicationContext());
			layout.setLayoutParams(new ViewGroup.LayoutParams(250, 250));
			layout.setGravity(Gravity.CENTER);

			ImageView imageView = new ImageView(getApplicationContext());
			imageView
					.setLayoutParams(new ViewGroup.LayoutParams(220, 220));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Ion loads the URL asynchronously, showing no_image while loading and if loading
			// fails.
			Ion.with(imageView).centerCrop().placeholder(R.drawable.no_image)
					.error(R.drawable.no_image).load(galleryItem.getUrl());

			// listen to Image View
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(SingleProductActivity.this,
							FullscreenViewActivity.class);
					i.putExtra("currentItem", galleryItem);
					i.putParcelableArrayListExtra("itemList", galleryItems);
					startActivity(i);
				}
			});

			layout.addView(imageView);
			photoGallery.addView(layout);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {

		getMenuInflater().inflate(R.menu.menu_single_product, menu);

		MenuItem menuItem = menu.findItem(R.id.action_inbox);
		// The menu item and its button action view both route to gotoEbay.
		menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				gotoEbay();
				return false;
			}
		});
		setInboxMenuItem(menuItem);
		
		getInboxMenuItem().setActionView(R.layout.single_product_menu_item_view);
		FontIconButton filter = (FontIconButton) getInboxMenuItem().getActionView();
		filter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoEbay();
			}
		});
		
		
		// Only PRODUCTLISTACTIVITY keeps the inbox item visible; every other launching context
		// hides it.
		switch (contextEnum) {
		case PRODUCTLISTACTIVITY:
			break;
		default:
			getInboxMenuItem().setVisible(false);
			break;
		}
		return true;

	}

	/**
	 * Builds the subtitle from the subtitle resource, a space and the count, so three pictures
	 * give that text followed by 3.
	 */
	public void updateToolbarText(final String title, final int picCount) {
		StringBuilder sb = new StringBuilder();
		sb.append(getResources().getString(R.string.title_activity_single_product_sub)).append(' ');
		sb.append(picCount);
		super.updateToolbarText(title, sb.toString());
	}
	
	public SingleItem getSingleItem() {
		return singleItem;
	}

	/**
	 * Opens the pro dialog with the price-calculator content instead of leaving the app.
	 */
	private final void gotoEbay() {
		// generate dialog
		Utils.generateProDialog(this, ProDialogContentEnum.PRICE_CALCULATOR);
	}

	public void setSingleItem(SingleItem singleItem) {
		this.singleItem = singleItem;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	@Override
	public void onDestroy() {
		// The ad view is destroyed and the progress dialog dismissed before the base class tears
		// the activity down.
		if (mAdView != null) {
			mAdView.destroy();
		}
		pDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

}
