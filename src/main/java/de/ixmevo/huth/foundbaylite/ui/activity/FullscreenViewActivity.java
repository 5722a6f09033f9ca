/*
 * Reads the picture list and the starting picture from the Intent, then builds a ViewPager whose
 * pages are ImageViews created on demand, each loaded by Ion from its item's big URL. Both the
 * initial position and the page-change listener go through showPosition, which keeps the toolbar
 * subtitle as a 1-based count.
 */
package de.ixmevo.huth.foundbaylite.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.koushikdutta.ion.Ion;

import de.ixmevo.huth.foundbaylite.R;
import de.ixmevo.huth.foundbaylite.model.beans.GalleryItem;

import java.util.ArrayList;

/**
 * Shows the big pictures of the "itemList" extra one at a time, starting at the "currentItem"
 * extra; swiping pages to the others. The subtitle tells which picture is shown.
 */
public class FullscreenViewActivity extends BaseActivity {

	/**
	 * Read by the adapter and by showPosition; getCount and showPosition call size() on it, so the
	 * extra must be present.
	 */
	private ArrayList<GalleryItem> itemList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final GalleryItem currentItem = getIntent().getParcelableExtra("currentItem");
		itemList = getIntent().getParcelableArrayListExtra("itemList");

		setContentView(R.layout.activity_fullscreen_view);

		setUpCloseAction(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		final ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return itemList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page is the ImageView itself, so the object returned by instantiateItem is
				// the view.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				final ImageView imageView = new ImageView(FullscreenViewActivity.this);
				// no_image is shown while the picture loads and stays if loading fails.
				Ion.with(imageView).placeholder(R.drawable.no_image).error(R.drawable.no_image)
						.load(itemList.get(position).getBigUrl());
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the page's view once the pager drops it from its offscreen range.
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPosition(position);
			}
		});

		// The pictures' ids are compared, since the extras arrive as copies.
		int current = 0;
		// When no id matches, current stays 0; when several match, the last one wins.
		for (int i = 0; i < itemList.size(); i++) {
			if (itemList.get(i).getId().equals(currentItem.getId())) {
				current = i;
			}
		}
		// false jumps straight to the page without animating. showPosition is called explicitly
		// because staying on page 0 fires no onPageSelected.
		pager.setCurrentItem(current, false);
		showPosition(current);
	}

	private void showPosition(int position) {
		// With five pictures, position 2 gives the subtitle "3 / 5".
		updateToolbarText(getString(R.string.title_activity_photo_gallery), (position + 1) + " / " + itemList.size());
	}
}
