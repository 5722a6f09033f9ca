/*
 * Serves the saved-search table through Android's ContentProvider interface, building the database
 * helper in onCreate and opening the database through it on each call. Queries pass the caller's
 * projection, selection and sort order straight to SQLite. Delete and update ignore the caller's
 * selection and act only on the row whose id ends the URI.
 */
package de.ixmevo.huth.foundbaylite.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import de.ixmevo.huth.foundbaylite.db.util.FilterFieldsEnum;

/**
 * Saved searches over FilterOpenHandler's filter table. CONTENT_URI names the table; a row is
 * addressed by its id appended to it, as insert returns it and delete and update take it.
 */
public class FilterProvider extends ContentProvider {

	public static final String AUTHORITY = "de.ixmevo.huth.foundbaylite.db.FilterProvider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + FilterOpenHandler.TABLE_NAME_FILTER);

	/**
	 * The id is bound as a selection argument, so a URI ending in "/7" matches the row whose id is
	 * 7.
	 */
	private static final String ID_SELECTION = FilterFieldsEnum._ID.getFieldName() + " = ?";

	private FilterOpenHandler filterOpenHandler;

	@Override
	public boolean onCreate() {
		// Only builds the helper; the database file is opened or created on the first
		// getReadableDatabase or getWritableDatabase call.
		filterOpenHandler = new FilterOpenHandler(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return filterOpenHandler.getReadableDatabase().query(FilterOpenHandler.TABLE_NAME_FILTER, projection,
				selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// SQLiteDatabase.insert returns -1 when the row cannot be written, so the returned URI
		// then ends in "/-1".
		final long id = filterOpenHandler.getWritableDatabase().insert(FilterOpenHandler.TABLE_NAME_FILTER, null, values);
		return ContentUris.withAppendedId(CONTENT_URI, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// The selection and selectionArgs parameters are not used; the result is the number of
		// rows removed, 0 when no row has that id.
		return filterOpenHandler.getWritableDatabase().delete(FilterOpenHandler.TABLE_NAME_FILTER, ID_SELECTION,
				new String[] { uri.getLastPathSegment() });
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return filterOpenHandler.getWritableDatabase().update(FilterOpenHandler.TABLE_NAME_FILTER, values, ID_SELECTION,
				new String[] { uri.getLastPathSegment() });
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for either the table URI or a row URI.
		return null;
	}
}
