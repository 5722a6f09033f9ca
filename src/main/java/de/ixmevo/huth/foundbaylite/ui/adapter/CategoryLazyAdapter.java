/*
 * Feeds a list view with PrimaryCategory rows, each showing the category name and, for categories
 * that are not leaves, a button that calls gotoNextCategory with that row's category. Row views
 * are recycled through convertView. getItemId turns the category id into a number.
 */
package de.ixmevo.huth.foundbaylite.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.shamanland.fonticon.FontIconButton;

import de.ixmevo.huth.foundbaylite.R;
import de.ixmevo.huth.foundbaylite.model.beans.PrimaryCategory;

import java.util.ArrayList;

public class CategoryLazyAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<PrimaryCategory> data;
	/**
	 * Static, so every construction replaces the inflater shared by all instances with one from
	 * the newest activity.
	 */
	private static LayoutInflater inflater = null;

	public CategoryLazyAdapter(Activity a, ArrayList<PrimaryCategory> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		final PrimaryCategory category = data.get(position);
		// Parses the category id with Long.valueOf, so a non-numeric id throws
		// NumberFormatException; a null entry gives -1.
		return category != null ? Long.valueOf(category.getCategoryId()) : -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Recycles convertView when given one; otherwise inflates the row layout without a parent.
		if (convertView == null)
			vi = inflater.inflate(R.layout.category_list_row, null);

		TextView title = (TextView) vi.findViewById(R.id.categoryTitle);

		final PrimaryCategory category = data.get(position);

		// A null entry returns the row without setting its text or button.
		if (category != null) {
			// Setting all values in listview
			title.setText(category.getCategoryName());

			FontIconButton imageButtonNextCategories = (FontIconButton) vi.findViewById(R.id.btn_nextcategories);
			if (category.isLeafCategory()) {
				// INVISIBLE rather than GONE keeps the button's space, so leaf rows keep the same
				// layout width as other rows.
				imageButtonNextCategories.setVisibility(View.INVISIBLE);
			} else {
				// a recycled row may have hidden the button
				imageButtonNextCategories.setVisibility(View.VISIBLE);
				// The listener is reattached on each bind so a recycled button always refers to
				// the category at this position.
				imageButtonNextCategories
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								gotoNextCategory(category);
							}
						});
			}
		}

		return vi;
	}

	/**
	 * Receives the tapped category; its body here is empty.
	 */
	public void gotoNextCategory(final PrimaryCategory category) {
	}

}
