/*
 * Renders CalculatedProductPrice rows for ClickableListAdapter. createHolder looks up the label
 * and value views once per row view, and bindHolder fills them from the holder's data item. A
 * price shows as a locale-formatted amount followed by its currency id, or as a dash when there is
 * no converted price.
 */
package de.ixmevo.huth.foundbaylite.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import de.ixmevo.huth.foundbaylite.R;
import de.ixmevo.huth.foundbaylite.model.beans.helper.CalculatedProductPrice;

import java.text.DecimalFormat;
import java.util.List;

public class CalculatedProductPriceLazyAdapter extends
		ClickableListAdapter<CalculatedProductPrice> {

	static class ItemViewHolder extends ClickableListAdapter.ViewHolder<CalculatedProductPrice> {
		final TextView title;
		final TextView currentPrice;

		public ItemViewHolder(final TextView title, final TextView currentPrice) {
			this.title = title;
			this.currentPrice = currentPrice;
		}
	}

	/**
	 * Taken from the default locale and given the pattern #,###,##0.00, so output has grouping and
	 * exactly two decimals, for example 1234.5 becomes 1,234.50 in an English locale; separators
	 * follow the locale.
	 */
	private final DecimalFormat decimalFormat;

	public CalculatedProductPriceLazyAdapter(Activity activity, int viewid,
			List<CalculatedProductPrice> list) {
		super(activity, viewid, list);
		decimalFormat = (DecimalFormat) DecimalFormat.getInstance();
		decimalFormat.applyPattern("#,###,##0.00");
	}

	@Override
	protected void bindHolder(
			final ClickableListAdapter.ViewHolder<CalculatedProductPrice> holder) {

		final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

		CalculatedProductPrice calculatedProductPrice = itemViewHolder.data;

		itemViewHolder.title
				.setText(calculatedProductPrice.getPriceLabel());

		// A missing converted price shows as a lone dash instead of an amount.
		if (calculatedProductPrice.getConvertedPrice() == null) {
			StringBuilder sb = new StringBuilder();
			sb.append('-');
			itemViewHolder.currentPrice.setText(sb.toString());
		} else {
			StringBuilder sb = new StringBuilder();
			// Amount and currency id are joined by a space, for example 1,234.50 EUR.
			sb.append(decimalFormat.format(calculatedProductPrice.getConvertedPrice()))
					.append(' ').append(calculatedProductPrice.getCurrencyId());
			itemViewHolder.currentPrice.setText(sb.toString());
		}

	}

	@Override
	protected ClickableListAdapter.ViewHolder<CalculatedProductPrice> createHolder(
			final View v) {

		TextView title = (TextView) v.findViewById(R.id.priceLabel);
		TextView currentPrice = (TextView) v.findViewById(R.id.priceValue);

		final ItemViewHolder itemViewHolder = new ItemViewHolder(title,
				currentPrice);

		return itemViewHolder;
	}

	
	/**
	 * Receives a price entry; its body here is empty.
	 */
	public void gotoSingleProduct(final CalculatedProductPrice p) {
	}

}
