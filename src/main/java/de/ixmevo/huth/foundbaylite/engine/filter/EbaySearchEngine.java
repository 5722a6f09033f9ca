/*
 * Builds a list of the 10,000 strings "0" to "9999" on an Android background thread; the filter
 * arguments passed to the task are not read.
 */
package de.ixmevo.huth.foundbaylite.engine.filter;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class EbaySearchEngine extends AsyncTask<EbayFilter, String, List<String>> {
	@Override
	protected List<String> doInBackground(final EbayFilter... params) {
		final List<String> tmp = new ArrayList<String>();
		for (int i = 0; i < 10000; i++) {
			tmp.add(String.valueOf(i));
		}
		return tmp;
	}
}
