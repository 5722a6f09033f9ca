/*
 * Lets the user browse eBay categories one level at a time and pick one of them. Fetched child
 * lists are cached in a tree whose root is a sentinel category "-1", so revisiting a level skips
 * the request. The back action climbs to the parent level and leaves the screen at the root.
 * Clicking a row toggles the selection. When the screen was opened from the product list, the
 * clicked category is returned to it. Otherwise the menu button puts the selection into the eBay
 * filter and opens the product list.
 */
package de.ixmevo.huth.foundbaylite.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.collect.Lists;
import com.shamanland.fonticon.FontIconButton;

import de.ixmevo.huth.foundbaylite.R;
import de.ixmevo.huth.foundbaylite.engine.EbayEngine;
import de.ixmevo.huth.foundbaylite.engine.EbayJSONService;
import de.ixmevo.huth.foundbaylite.engine.filter.EbayFilter;
import de.ixmevo.huth.foundbaylite.engine.impl.EbayEngineImpl;
import de.ixmevo.huth.foundbaylite.engine.impl.EbayJSONServiceImpl;
import de.ixmevo.huth.foundbaylite.helpers.TreeAlgorithms;
import de.ixmevo.huth.foundbaylite.helpers.datastructures.node.TreeNode;
import de.ixmevo.huth.foundbaylite.helpers.datastructures.tree.Tree;
import de.ixmevo.huth.foundbaylite.model.beans.PrimaryCategory;
import de.ixmevo.huth.foundbaylite.ui.adapter.CategoryLazyAdapter;
import de.ixmevo.huth.foundbaylite.ui.utils.ActivityContextEnum;
import de.lorbevia.android.http.response.impl.CategoryJsonJacksonHttpResponseHandler;
import de.lorbevia.android.http.result.impl.CategoryJsonResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.http.Header;

public class CategoryListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView list;
	private MaterialDialog pDialog;
	/**
	 * Caches each loaded level under its parent node. loadCategories reads it, and
	 * generateCategoriesFromSearchResult fills it.
	 */
	private Tree<PrimaryCategory> categoryTree;
	/**
	 * The category whose children are on screen. The back action reads its parent id to go up one
	 * level.
	 */
	private PrimaryCategory parentCategory;
	private CategoryLazyAdapter adapter;
	private ArrayList<PrimaryCategory> categoryList;
	private ActivityContextEnum contextEnum;
	private EbayFilter ebayFilter;
	/**
	 * When present in the intent, browsing starts at this category instead of the root.
	 */
	private PrimaryCategory filteredCategory;
	private PrimaryCategory selectedCategory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_list);
		
		// "-1" marks the root. The back action finishes the activity once it reaches this id.
		parentCategory = new PrimaryCategory("-1");
		categoryTree = new Tree<PrimaryCategory>(parentCategory);		
		
		setUpBackAction(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going up builds a category from the parent id alone and reloads that level. If
				// the cached tree knows the id, no request is made.
				if(parentCategory != null && !parentCategory.getCategoryId().equals("-1")) {
					parentCategory = new PrimaryCategory(parentCategory.getCategoryParentId());
					loadCategories(getApplicationContext(), parentCategory);
				} else {
					finish();
				}
			}
		});
		
		contextEnum = (ActivityContextEnum) getIntent().getSerializableExtra(
				"context");

		ebayFilter = (EbayFilter) getIntent()
				.getSerializableExtra("ebayFilter");

		filteredCategory = (PrimaryCategory) getIntent()
				.getSerializableExtra("filteredCategory");

		PrimaryCategory preSelectedCategory = (PrimaryCategory) getIntent().getSerializableExtra("selectedCategory");
		
		// Runs after setContentView, so the support action bar used for the subtitle already
		// exists.
		selectCategory(preSelectedCategory);
		
		list = (ListView) findViewById(R.id.categoryListView);
		list.setOnItemClickListener(this);

		if (this.filteredCategory == null) {
			loadCategories(getApplicationContext(), categoryTree.getRoot().getValue());
		} else {
			parentCategory = filteredCategory;
			loadCategories(getApplicationContext(), filteredCategory);
		}

	}

	@Override
	public void onDestroy() {
		// pDialog is assigned by every loadCategories call, including the one in onCreate.
		pDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Shows a progress dialog, then asks the tree for the category's children. A cache hit fills
	 * the list at once. A miss fetches from the site stored in ebayFilter, so ebayFilter must be
	 * non-null whenever a request is needed. The dialog is dismissed on every path.
	 */
	private final void loadCategories(final Context context, final PrimaryCategory category) {
		pDialog = new MaterialDialog.Builder(this).title(
				R.string.title_activity_category_list).content(
				R.string.loading)
				.progress(true, 0).show();

		EbayEngine ebayEngine = new EbayEngineImpl(context);

		// children already cached in the tree are shown without a new request
		List<TreeNode<PrimaryCategory>> childs = TreeAlgorithms.addAndGetChildren(categoryTree, category);
		
		// Both a null and an empty child list count as not cached.
		if (CollectionUtils.isEmpty(childs)) {
			ebayEngine.findCategoryWithCategoryID(this.ebayFilter.getEbaySiteEnum(),
					category,
					new CategoryJsonJacksonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								CategoryJsonResult result) {
							// The parent changes only on success, so after a failed request the
							// previous level stays current.
							parentCategory = category;
							generateCategoriesFromSearchResult(result);

							pDialog.dismiss();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							pDialog.dismiss();
							generateFailureDialog(statusCode, responseString,
									throwable);
						}
					});
		} else {
			List<PrimaryCategory> primaryCategories = Lists
					.newArrayListWithCapacity(childs.size());
			for (TreeNode<PrimaryCategory> child : childs) {
				primaryCategories.add(child.getValue());
			}
			addCategoriesToList(primaryCategories);
			// The new parent is the value stored in the tree's parent node, not the category
			// passed in.
			parentCategory = childs.get(0).getParent().getValue();
			pDialog.dismiss();
		}
	}

	/**
	 * Shows a network error dialog with an icon, a title, a fixed message and an OK button.
	 */
	private final void generateFailureDialog(int statusCode,
			String responseString, Throwable throwable) {
		StringBuilder sb = new StringBuilder();
		sb.append(R.string.foundBay_network_error_title).append(' ');
		sb.append('(').append(statusCode).append(')');

		new MaterialDialog.Builder(this)
				.iconRes(R.drawable.ic_error)
				.limitIconToDefaultSize()
				.title(R.string.foundBay_network_error_title)
				.content(R.string.foundBay_network_error_message).positiveText(
						"OK").show();

	}

	/**
	 * Variant whose message is the given string resource. applyCategory uses it when nothing is
	 * selected.
	 */
	private final void generateFailureDialog(int statusCode, int errorCode) {
		StringBuilder sb = new StringBuilder();
		sb.append(R.string.foundBay_network_error_title).append(' ');
		sb.append('(').append(statusCode).append(')');

		new MaterialDialog.Builder(this)
				.iconRes(R.drawable.ic_error)
				.limitIconToDefaultSize()
				.title(R.string.foundBay_network_error_title)
				.content(errorCode).positiveText(
						"OK").show();

	}

	/**
	 * Opened from the product list, the screen shows the base menu with its hidden inbox item.
	 * Otherwise it inflates the category menu. Both the item click and the click on its
	 * FontIconButton action view call applyCategory.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.

		if (contextEnum != null
				&& contextEnum
						.equals(ActivityContextEnum.PRODUCTLISTACTIVITY)
				) {
			return super.onCreateOptionsMenu(menu);
		} else {
			getMenuInflater().inflate(R.menu.menu_category_list, menu);

			MenuItem menuItem = menu.findItem(R.id.action_inbox);

			menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					applyCategory();
					return false;
				}
			});

			setInboxMenuItem(menuItem);

			getInboxMenuItem().setActionView(
					R.layout.categorylist_menu_item_view);

			FontIconButton filter = (FontIconButton) getInboxMenuItem()
					.getActionView();
			filter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					applyCategory();
				}
			});

			return true;

		}

	}

	/**
	 * Parses the search result into categories, drops the parent itself if the result contains it,
	 * caches the rest under the parent, and shows them. contains and remove rely on
	 * PrimaryCategory.equals.
	 */
	private final void generateCategoriesFromSearchResult(
			CategoryJsonResult searchResult) {

		EbayJSONService ebayJSONService = new EbayJSONServiceImpl();

		List<PrimaryCategory> categories = ebayJSONService
				.generateCategoriesFromSearchResult(searchResult
						.getSearchResult());

		if (this.parentCategory != null && categories.contains(parentCategory)) {
			categories.remove(parentCategory);
		}


		TreeAlgorithms.addAndGetChildren(categoryTree, this.parentCategory, categories);
		
		addCategoriesToList(categories);
	}

	/**
	 * Copies the categories into a new list and builds a fresh adapter every time. It then
	 * restores the old first visible index, so if row 7 was at the top, the new list selects
	 * position 7, or the nearest valid one.
	 */
	private final void addCategoriesToList(List<PrimaryCategory> categories) {

		this.categoryList = Lists.newArrayListWithCapacity(categories.size());
		this.categoryList.addAll(categories);

		int currentPosition = list.getFirstVisiblePosition();		
		
		// Adding items to list
		this.adapter = new CategoryLazyAdapter(this, categoryList) {
			@Override
			public void gotoNextCategory(PrimaryCategory category) {
				loadCategories(getApplicationContext(), category);
			}
		};
		list.setAdapter(adapter);
		list.setSelection(currentPosition);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// Settings is consumed here without any action.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Toggles the selection. Selecting A and then A again clears it, while selecting B after A
	 * replaces it, because ids are compared rather than objects. A null argument clears it too.
	 * The subtitle shows the selected name, or a single space when nothing is selected.
	 */
	public final void selectCategory(PrimaryCategory category) {
		// selecting the already selected category deselects it
		if (category == null) {
			this.selectedCategory = null;
		} else if (selectedCategory == null) {
			this.selectedCategory = category;
		} else if (selectedCategory.getCategoryId().equals(
				category.getCategoryId())) {
			this.selectedCategory = null;
		} else {
			this.selectedCategory = category;
		}

		if (this.selectedCategory == null) {
			updateToolbarText(
					getResources().getString(R.string.title_activity_category_list),
					" ");
		} else {
			updateToolbarText(
					getResources().getString(R.string.title_activity_category_list),
					this.selectedCategory.getCategoryName());
		}
	}

	@Override
	public void updateToolbarText(String title, String subtitle) {
		super.updateToolbarText(title, subtitle);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// In the product list context, the extra below carries the clicked category even when this
		// click just deselected it.
		PrimaryCategory primaryCategory = (PrimaryCategory) adapter
				.getItem(position);
		selectCategory(primaryCategory);

		if (this.contextEnum == null) {
			return;
		}

		switch (this.contextEnum) {
		case PRODUCTLISTACTIVITY:
			Intent intent = new Intent();
			intent.putExtra("Category", primaryCategory);

			// Result code 1 with the "Category" extra hands the choice back to the calling
			// activity. In any other context a click only changes the selection.
			setResult(1, intent);
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * With nothing selected, shows the error dialog with status 3. Otherwise it writes the
	 * selection into the filter received in the intent, which changes that filter object, and
	 * starts the product list with it.
	 */
	private final void applyCategory() {

		if (selectedCategory == null) {
			generateFailureDialog(3,
					R.string.foundBay_category_error_message);
		} else {
			Intent productListIntent = new Intent(this,
					ProductListActivity.class);
			ebayFilter.setCategory(selectedCategory);
			productListIntent.putExtra("ebayFilter", ebayFilter);
			startActivity(productListIntent);
							
		}
	}
}
