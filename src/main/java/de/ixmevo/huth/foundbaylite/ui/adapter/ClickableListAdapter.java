package de.ixmevo.huth.foundbaylite.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list of data objects, one row each, inflated from the given row layout. A row's
 * views are kept in the ViewHolder that createHolder makes once per row view; bindHolder fills
 * them for the data object the holder carries. Click listeners made with OnClickListener read the
 * holder at click time, so a recycled row acts on the object it shows.
 */
public abstract class ClickableListAdapter<T> extends BaseAdapter {

	public static class ViewHolder<T> {
		public T data;
	}

	public abstract static class OnClickListener implements View.OnClickListener {

		private final ViewHolder viewHolder;

		public OnClickListener(final ViewHolder viewHolder) {
			this.viewHolder = viewHolder;
		}

		@Override
		public void onClick(final View v) {
			onClick(v, viewHolder);
		}

		public abstract void onClick(View v, ViewHolder viewHolder);
	}

	private final LayoutInflater inflater;
	private final int viewid;
	private final List<T> dataObjects;

	public ClickableListAdapter(final Activity activity, final int viewid, final List<T> dataObjects) {
		this.inflater = LayoutInflater.from(activity);
		this.viewid = viewid;
		this.dataObjects = dataObjects;
	}

	protected abstract ViewHolder<T> createHolder(View v);

	protected abstract void bindHolder(ViewHolder<T> holder);

	public LayoutInflater getInflater() {
		return inflater;
	}

	public List<T> getDataObjects() {
		return dataObjects;
	}

	@Override
	public int getCount() {
		return dataObjects.size();
	}

	@Override
	public T getItem(final int position) {
		return dataObjects.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final View view;
		final ViewHolder<T> holder;
		if (convertView == null) {
			view = inflater.inflate(viewid, parent, false);
			holder = createHolder(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder<T>) convertView.getTag();
		}
		holder.data = getItem(position);
		bindHolder(holder);
		return view;
	}
}
