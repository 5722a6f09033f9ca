/*
 * Keeps saved search filters in one SQLite table inside foundbay.db, which SQLiteOpenHelper
 * creates on first open and rebuilds when the version changes. insert and update turn a
 * SearchEbayFilter into column values through FilterUtil.prepareValues; update and delete match
 * rows by the auto-increment _ID. query returns every row as a Cursor, newest id first. Each
 * method calls getWritableDatabase, so the table is created or upgraded on the first call.
 */
package de.ixmevo.huth.foundbaylite.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.ixmevo.huth.foundbaylite.db.entity.SearchEbayFilter;
import de.ixmevo.huth.foundbaylite.db.util.FilterFieldsEnum;
import de.ixmevo.huth.foundbaylite.db.util.FilterUtil;

public class FilterOpenHandler extends SQLiteOpenHelper {

	/**
	 * Raising this number makes the next open run onUpgrade, which drops the table.
	 */
	private static final int DATABASE_VERSION = 2;
	private static final String DATABASE_NAME = "foundbay.db";
	private static final String TAG = FilterOpenHandler.class.getSimpleName();
	public static final String TABLE_NAME_FILTER = "filter";
	/**
	 * Column names come from FilterFieldsEnum, so the keys that FilterUtil.prepareValues puts into
	 * ContentValues must match these names.
	 */
	private static final String TABLE_FILTER_CREATE =
			"CREATE TABLE " + TABLE_NAME_FILTER + " ("
					+ FilterFieldsEnum._ID.getFieldName() + " INTEGER PRIMARY KEY AUTOINCREMENT, "

					+ FilterFieldsEnum._NAME.getFieldName() + " VARCHAR(255), "
					+ FilterFieldsEnum._DESCRIPTION.getFieldName() + " VARCHAR(255), "
					+ FilterFieldsEnum._FAVORITE.getFieldName() + " INTEGER, "
					+ FilterFieldsEnum._MESSAGETIME.getFieldName() + " INTEGER, "

					+ FilterFieldsEnum.KEYWORD.getFieldName() + " VARCHAR(255), "
					+ FilterFieldsEnum.EBAYSITE.getFieldName() + " INTEGER, "
					+ FilterFieldsEnum.SERACHTYPE.getFieldName() + " INTEGER, "
					+ FilterFieldsEnum.SORTORDER.getFieldName() + " INTEGER, "
					+ FilterFieldsEnum.LISTINGTYPE.getFieldName() + " VARCHAR(30), "
					+ FilterFieldsEnum.PRIMARYCATEGORY.getFieldName() + " INTEGER, "
					+ FilterFieldsEnum.MAXPRICE.getFieldName() + " DOUBLE, "
					+ FilterFieldsEnum.USEDESCRIPTION.getFieldName() + " INTEGER, "
					+ FilterFieldsEnum.USETYPESEARCH.getFieldName() + " INTEGER"
					+ ");";
	
	private static final String TABLE_FILTER_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME_FILTER;
	
	public FilterOpenHandler(Context context){
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	// Primär Tabelle anlegen
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TABLE_FILTER_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(TAG, "Upgrade Database " + oldVersion + " zu " + newVersion + "; all Data will be deleted");
		// Dropping before onCreate discards every saved filter; IF EXISTS keeps this from failing
		// when the table is missing.
		db.execSQL(TABLE_FILTER_DROP);
		onCreate(db);
	}

	/**
	 * Methode, um ein ausgewähltes Filter zu speichern
	 * @param filter Aktives Filter in DB-Datentyp
	 */
	public void insert(SearchEbayFilter filter) {
		// Stays -1 if an exception is thrown before the insert, so the log in finally shows -1 for
		// both that case and a failed insert.
		long rowId = -1;
		try {
			SQLiteDatabase db = getWritableDatabase();
			ContentValues values = FilterUtil.prepareValues(filter);
			rowId = db.insert(TABLE_NAME_FILTER, null, values);
		} catch (SQLiteException e) {
			Log.e(TAG, "insert()", e);
		} finally {
			Log.d(TAG, "insert(): rowId=" + rowId);
		}
	}

	/**
	 * Methode, um alle Filter in der DB auszuwählen
	 */
	public Cursor query(){
		SQLiteDatabase db = getWritableDatabase();
		// Null columns and selection select every column of every row; the caller receives an open
		// Cursor and must close it.
		return db.query(TABLE_NAME_FILTER, null, null, null, null, null, FilterFieldsEnum._ID.getFieldName() + " DESC");
	}

	/**
	 * Filter updaten
	 * @param searchEbayFilter
	 */
	public void update(SearchEbayFilter searchEbayFilter) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = FilterUtil.prepareValues(searchEbayFilter);
		// Matches on the filter's id; numUpdated is 0 when no row has that id, for example after
		// it was deleted.
		int numUpdated = 
				db.update(TABLE_NAME_FILTER, values, FilterFieldsEnum._ID.getFieldName() + " = ?", new String[] {Integer.toString(searchEbayFilter.getId())});
		Log.d(TAG, "update(): id=" + searchEbayFilter.getId() + " -> " + numUpdated);
	}

	/**
	 * Filter löschen über das Objekt
	 */
	public void delete(SearchEbayFilter filter){
		delete(filter.getId());
	}
	
	/**
	 * Filter löschen über Id
	 */
	public void delete(Integer id){
		SQLiteDatabase db = getWritableDatabase();
		// The id is unboxed here, so a null id throws NullPointerException after the database has
		// been opened.
		int numDeleted = 
				db.delete(TABLE_NAME_FILTER, FilterFieldsEnum._ID.getFieldName() + " = ?", new String[] {Integer.toString(id)});
		Log.d(TAG, "delete(): id=" + id + " -> " + numDeleted);
	}
}
