/*
 * Converts saved eBay search filters between SearchEbayFilter objects and database rows, using the
 * column names from FilterFieldsEnum. prepareValues builds ContentValues by flattening the nested
 * EbayFilter into plain columns: enums become their ids, the category becomes an integer or null,
 * and booleans become 1 or 0. readValues does the reverse for the cursor's current row, rebuilding
 * each enum through that enum's id lookup. Both directions must agree on column names and
 * encodings, so a change to one needs the matching change in the other.
 */
package de.ixmevo.huth.foundbaylite.db.util;

import android.content.ContentValues;
import android.database.Cursor;

import de.ixmevo.huth.foundbaylite.db.entity.SearchEbayFilter;
import de.ixmevo.huth.foundbaylite.engine.enums.EbayKitListingTypeEnum;
import de.ixmevo.huth.foundbaylite.engine.enums.EbayKitSortOrderEnum;
import de.ixmevo.huth.foundbaylite.engine.enums.SearchTypeIndexEnum;
import de.ixmevo.huth.foundbaylite.engine.filter.EbayFilter;
import de.ixmevo.huth.foundbaylite.model.beans.PrimaryCategory;
import de.ixmevo.huth.foundbaylite.model.enums.EbaySiteEnum;

public class FilterUtil {
	
	/**
	 * Writes no _ID column; only readValues touches it. The filter's EbayFilter and its site,
	 * search type, sort order and listing type enums must be non-null, since each is dereferenced
	 * here.
	 */
	public static final ContentValues prepareValues(final SearchEbayFilter filter) {
		ContentValues values = new ContentValues();
		values.put(FilterFieldsEnum._NAME.getFieldName(), filter.getName());
		values.put(FilterFieldsEnum._DESCRIPTION.getFieldName(), filter.getDescription());
		values.put(FilterFieldsEnum._FAVORITE.getFieldName(), filter.getFavorite());
        values.put(FilterFieldsEnum._MESSAGETIME.getFieldName(), filter.getMessagetime());
		values.put(FilterFieldsEnum.KEYWORD.getFieldName(), filter.getFilter().getKeyword());
		values.put(FilterFieldsEnum.EBAYSITE.getFieldName(), filter.getFilter().getEbaySiteEnum().idInt);
		values.put(FilterFieldsEnum.SERACHTYPE.getFieldName(), filter.getFilter().getSearchTypeIndexEnum().getId());
        values.put(FilterFieldsEnum.SORTORDER.getFieldName(), filter.getFilter().getEbayKitSortOrderEnum().getId());
		values.put(FilterFieldsEnum.LISTINGTYPE.getFieldName(), filter.getFilter().getEbayKitListingTypeEnum().getId());

		// The category id is held as a string on PrimaryCategory but written as an integer column,
		// so "12345" becomes 12345. A missing category or category id stores NULL, and a
		// non-numeric id makes Integer.valueOf throw NumberFormatException.
		Integer categoryId = null;
		if (filter.getFilter().getCategory() != null && filter.getFilter().getCategory().getCategoryId() != null) {
			categoryId = Integer.valueOf(filter.getFilter().getCategory().getCategoryId());
 		}
		values.put(FilterFieldsEnum.PRIMARYCATEGORY.getFieldName(), categoryId);
		values.put(FilterFieldsEnum.MAXPRICE.getFieldName(), filter.getFilter().getMaxPrice());
		// Booleans are stored as 1 or 0 because readValues counts only 1 as true.
		values.put(FilterFieldsEnum.USEDESCRIPTION.getFieldName(), filter.getFilter().isUseDescription() ? 1 : 0);
		values.put(FilterFieldsEnum.USETYPESEARCH.getFieldName(), filter.getFilter().isUseTypeSearch() ? 1 : 0);
 		
		return values;
	}

	/**
	 * Wraps a bare EbayFilter and a name in a new SearchEbayFilter, so description, favorite and
	 * message time keep whatever a fresh SearchEbayFilter holds.
	 */
	public static final ContentValues prepareValues(final String favoriteName, final EbayFilter filter) {
		SearchEbayFilter sef = new SearchEbayFilter();
		sef.setName(favoriteName);
		sef.setFilter(filter);
		return FilterUtil.prepareValues(sef);
	}

	/**
	 * Reads the row the cursor currently points at, so the caller must move the cursor to a valid
	 * row first. Each column is located by name through getColumnIndex.
	 */
	public static final SearchEbayFilter readValues(final Cursor cursor) {
		
		SearchEbayFilter filter = new SearchEbayFilter();
		filter.setId(cursor.getInt(cursor.getColumnIndex(FilterFieldsEnum._ID.getFieldName())));
		filter.setName(cursor.getString(cursor.getColumnIndex(FilterFieldsEnum._NAME.getFieldName())));
		filter.setDescription(cursor.getString(cursor.getColumnIndex(FilterFieldsEnum._DESCRIPTION.getFieldName())));
		filter.setFavorite(cursor.getInt(cursor.getColumnIndex(FilterFieldsEnum._FAVORITE.getFieldName())));
        filter.setMessagetime(cursor.getInt(cursor.getColumnIndex(FilterFieldsEnum._MESSAGETIME.getFieldName())));
		EbayFilter ebayFilter = new EbayFilter();
		ebayFilter.setKeyword(cursor.getString(cursor.getColumnIndex(FilterFieldsEnum.KEYWORD.getFieldName())));
		// isNull is checked first because getInt on a NULL column returns a number rather than
		// null. A stored NULL therefore yields no category, and a stored 12345 yields a
		// PrimaryCategory with id "12345".
		Integer categoryId = cursor.isNull(cursor.getColumnIndex(FilterFieldsEnum.PRIMARYCATEGORY.getFieldName())) ?
				null : cursor.getInt(cursor.getColumnIndex(FilterFieldsEnum.PRIMARYCATEGORY.getFieldName()));
		ebayFilter.setCategory(categoryId == null ? null : new PrimaryCategory(categoryId.toString()));
		// An id with no matching constant makes the enum's lookup map return null, and that null
		// is set on the filter as is.
		Integer searchTypeIndexId = cursor.getInt(cursor.getColumnIndex(FilterFieldsEnum.SERACHTYPE.getFieldName()));
		Integer ebayKitSortOrderEnumId = cursor.getInt(cursor.getColumnIndex(FilterFieldsEnum.SORTORDER.getFieldName()));
		Integer ebaySiteId = cursor.getInt(cursor.getColumnIndex(FilterFieldsEnum.EBAYSITE.getFieldName()));
		// The listing type column holds the enum's string id, such as "Auction", so it is read
		// with getString.
		String ebayKitListingTypeEnumId = cursor.getString(cursor.getColumnIndex(FilterFieldsEnum.LISTINGTYPE.getFieldName()));
		// Keeps a NULL max price as null instead of the 0.0 that getDouble would give.
		Double maxPrice = cursor.isNull(cursor.getColumnIndex(FilterFieldsEnum.MAXPRICE.getFieldName())) ?
				null : cursor.getDouble(cursor.getColumnIndex(FilterFieldsEnum.MAXPRICE.getFieldName()));
		ebayFilter.setEbaySiteEnum(ebaySiteId == null ? null : EbaySiteEnum.getEbaySiteEnumByIntId(ebaySiteId));
		ebayFilter.setEbayKitListingTypeEnum(ebayKitListingTypeEnumId == null ? null : EbayKitListingTypeEnum.getEbayKitListingTypeEnumById(ebayKitListingTypeEnumId));
		ebayFilter.setSearchTypeIndexEnum(searchTypeIndexId == null ? null : SearchTypeIndexEnum.getSearchTypeIndexEnum(searchTypeIndexId));
		ebayFilter.setEbayKitSortOrderEnum(ebayKitSortOrderEnumId == null ? null : EbayKitSortOrderEnum.getEbayKitSortOrderEnumById(ebayKitSortOrderEnumId));
		ebayFilter.setMaxPrice(maxPrice);
		Integer useDescription = cursor.getInt(cursor.getColumnIndex(FilterFieldsEnum.USEDESCRIPTION.getFieldName()));
		Integer useTypeSearch = cursor.getInt(cursor.getColumnIndex(FilterFieldsEnum.USETYPESEARCH.getFieldName()));
		// Only the value 1 reads as true; 0 or any other number reads as false.
		ebayFilter.setUseDescription(useDescription != null && useDescription.intValue() == 1);
		ebayFilter.setUseTypeSearch(useTypeSearch != null && useTypeSearch.intValue() == 1);
		filter.setFilter(ebayFilter);
		return filter;
	}

}
