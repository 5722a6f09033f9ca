/*
 * Displays GalleryItem images through ClickableListAdapter. createHolder finds the row's ImageView
 * and attaches one click listener per holder. bindHolder loads the holder's item URL into it with
 * Ion. A click copies all data objects into a new ArrayList and passes it, with the tapped item,
 * to openItemGallery.
 */
package de.ixmevo.huth.foundbaylite.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.google.common.collect.Lists;
import com.koushikdutta.ion.Ion;

import de.ixmevo.huth.foundbaylite.R;
import de.ixmevo.huth.foundbaylite.model.beans.GalleryItem;

import java.util.ArrayList;
import java.util.List;

public class GalleryItemArrayAdapter extends ClickableListAdapter<GalleryItem> {

	static class GalleryItemViewHolder extends ClickableListAdapter.ViewHolder<GalleryItem> {
		final ImageView itemImageView;

		public GalleryItemViewHolder(final ImageView itemImageView) {
			this.itemImageView = itemImageView;
		}
	}

	public GalleryItemArrayAdapter(Activity activity, int viewid,
			List<GalleryItem> list) {
		super(activity, viewid, list);
	}

	@Override
	protected void bindHolder(
			final ClickableListAdapter.ViewHolder<GalleryItem> holder) {

		final GalleryItemViewHolder itemViewHolder = (GalleryItemViewHolder) holder;
		final GalleryItem item = itemViewHolder.data;

		final ImageView iv = itemViewHolder.itemImageView;

		// Loads asynchronously with centre cropping, using no_image both as placeholder and on
		// load failure.
		Ion.with(iv).centerCrop().placeholder(R.drawable.no_image)
				.error(R.drawable.no_image).load(item.getUrl());

	}

	@Override
	protected ClickableListAdapter.ViewHolder<GalleryItem> createHolder(
			final View v) {

		ImageView iv = (ImageView) v
				.findViewById(R.id.gallery_item_imageView);
		final GalleryItemViewHolder itemViewHolder = new GalleryItemViewHolder(
				iv);

		// The listener is attached once per holder and reads the item from the holder it is given
		// at click time, rather than capturing an item at creation.
		iv.setOnClickListener(new ClickableListAdapter.OnClickListener(itemViewHolder) {
			@Override
			public void onClick(final View v, final ClickableListAdapter.ViewHolder vh) {
				final GalleryItemViewHolder itemViewHolder = (GalleryItemViewHolder) vh;
				final GalleryItem item = itemViewHolder.data;
				// Copies the adapter's data into a new ArrayList because openItemGallery takes an
				// ArrayList.
				ArrayList<GalleryItem> galleryItems = Lists.newArrayList(getDataObjects());
				openItemGallery(item, galleryItems);
			}
		});

		return itemViewHolder;
	}

	
	/**
	 * Receives the tapped item and the full list; its body here is empty.
	 */
	public void openItemGallery(final GalleryItem item, final ArrayList<GalleryItem> items) {
		
	}
}
