package de.ixmevo.huth.foundbaylite.db.util;

import android.database.Cursor;

import java.util.Iterator;

/**
 * Walks a Cursor as an Iterable, returning the same Cursor object moved one row on at each step.
 */
public class FilterIterableCursor implements Iterable<Cursor>, Iterator<Cursor> {

	private final Cursor cursor;
	/**
	 * Rows still to hand out, counted from getCount() in the constructor and again whenever
	 * iteration starts.
	 */
	private int toVisit;

	public FilterIterableCursor(final Cursor cursor) {
		this.cursor = cursor;
		toVisit = cursor.getCount();
	}

	@Override
	public Iterator<Cursor> iterator() {
		// Puts the cursor before the first row so the first next() lands on row 0.
		cursor.moveToPosition(-1);
		toVisit = cursor.getCount();
		return this;
	}

	@Override
	public boolean hasNext() {
		return toVisit > 0;
	}

	@Override
	public Cursor next() {
		// The caller must copy anything it needs before the next call, since the same Cursor is
		// returned each time.
		cursor.moveToNext();
		toVisit--;
		return cursor;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

}
