package de.ixmevo.huth.foundbaylite.ui.scroll.listener;

import android.widget.AbsListView;

/**
 * Asks for the next page once the last rows of a list come into view. A page is asked for only
 * after the previous one has arrived, i.e. after the list has grown; a list shorter than before
 * (a fresh search) starts the count again at the start page.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

	private final int visibleThreshold;
	private final int startPage;
	private int currentPage;
	private int previousTotalItemCount;
	private boolean loading = true;

	/**
	 * @param visibleThreshold how many rows may still be below the visible ones when the next page is asked for
	 * @param startPage the page before the first one the list shows
	 */
	public EndlessScrollListener(final int visibleThreshold, final int startPage) {
		this.visibleThreshold = visibleThreshold;
		this.startPage = startPage;
		this.currentPage = startPage;
	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {
		if (totalItemCount < previousTotalItemCount) {
			currentPage = startPage;
			previousTotalItemCount = totalItemCount;
			loading = true;
		}
		if (loading && totalItemCount > previousTotalItemCount) {
			loading = false;
			previousTotalItemCount = totalItemCount;
			currentPage++;
		}
		if (!loading && firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount) {
			loading = true;
			onLoadMore(currentPage + 1, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
	}

	/**
	 * Loads the given page; totalItemsCount is the number of rows the list holds now.
	 */
	public abstract void onLoadMore(int page, int totalItemsCount);
}
