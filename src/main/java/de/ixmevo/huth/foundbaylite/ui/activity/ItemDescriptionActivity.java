/*
 * Reads two Serializable extras, inflates the layout, wires the close action to finish and fills
 * the title and description views. The description's HTML is rendered with Html.fromHtml, so its
 * markup becomes styled text instead of literal tags.
 */
package de.ixmevo.huth.foundbaylite.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import de.ixmevo.huth.foundbaylite.R;
import de.ixmevo.huth.foundbaylite.model.beans.Item;
import de.ixmevo.huth.foundbaylite.model.beans.SingleItem;

/**
 * Shows the description of the "singleItem" extra (HTML from GetSingleItem) under the title of the
 * "ebayItem" extra.
 */
public class ItemDescriptionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras are required: a missing one is null here, and the setText calls below
		// dereference it.
		final Item ebayItem = (Item) getIntent().getSerializableExtra("ebayItem");
		final SingleItem singleItem = (SingleItem) getIntent().getSerializableExtra("singleItem");

		setContentView(R.layout.activity_item_description);

		setUpCloseAction(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		updateToolbarText(getString(R.string.title_activity_single_product), getString(R.string.item_description));

		((TextView) findViewById(R.id.descriptionTitle)).setText(ebayItem.getTitle());
		((TextView) findViewById(R.id.descriptionText)).setText(Html.fromHtml(singleItem.getDescription()));
	}
}
