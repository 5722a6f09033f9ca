package de.ixmevo.huth.foundbaylite.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;

import de.ixmevo.huth.foundbaylite.R;
import de.ixmevo.huth.foundbaylite.engine.filter.EbayFilter;
import de.ixmevo.huth.foundbaylite.ui.utils.enums.ProDialogContentEnum;

import org.apache.commons.lang3.StringUtils;

public class Utils {

	/**
	 * The store page of the full version, which the Lite dialogs offer.
	 */
	private static final String FULL_VERSION_URL = "https://play.google.com/store/apps/details?id=de.ixmevo.huth.foundbay";

	/**
	 * Converts dp to whole pixels with the display density of the system resources.
	 */
	public static int dpToPx(int dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	public static int dp2px(Resources resources, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
	}

	/**
	 * Gives a list inside a scroll view the height of all its rows and dividers, so it shows them
	 * all instead of scrolling itself.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		final ListAdapter adapter = listView.getAdapter();
		final int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			final View row = adapter.getView(i, null, listView);
			row.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
			height += row.getMeasuredHeight();
		}
		final ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * Shows the dialog of a feature that only the full version has; its positive button opens the
	 * full version's store page.
	 */
	public static void generateProDialog(final Activity activity, final ProDialogContentEnum content) {
		new MaterialDialog.Builder(activity).title(content.getTitle()).content(content.getMessage())
				.positiveText(content.getPositivetext()).negativeText(content.getNegativetext())
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(final MaterialDialog dialog) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FULL_VERSION_URL)));
					}
				}).show();
	}

	/**
	 * A search needs a keyword or a category. Without both an error dialog is shown and false
	 * returned.
	 */
	public static boolean checkFilterObligatoryField(final Activity activity, final EbayFilter filter) {
		if (StringUtils.isNotBlank(filter.getKeyword()) || filter.getCategory() != null) {
			return true;
		}
		new MaterialDialog.Builder(activity).iconRes(R.drawable.ic_error).limitIconToDefaultSize()
				.title(R.string.foundBay_network_error_title).content(R.string.foundBay_category_error_message)
				.positiveText(R.string.ok).show();
		return false;
	}
}
