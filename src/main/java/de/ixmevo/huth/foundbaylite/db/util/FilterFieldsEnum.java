/*
 * Maps each stored filter attribute to its database column name, which FilterUtil uses as the key
 * both when writing ContentValues and when looking up cursor columns.
 */
package de.ixmevo.huth.foundbaylite.db.util;

public enum FilterFieldsEnum {

    _ID("_id"),
	_NAME("_name"),
	_DESCRIPTION("_description"),
	_FAVORITE("_favorite"),
	_MESSAGETIME("_messagetime"),
	KEYWORD("keyword"),
	EBAYSITE("site_id"),
	SERACHTYPE("searchtype_id"),
	LISTINGTYPE("listingtype_id"),
    SORTORDER("sortorder_id"),
	PRIMARYCATEGORY("category_id"),
	MAXPRICE("maxprice"),
	USEDESCRIPTION("description"),
	USETYPESEARCH("typosearch");

    FilterFieldsEnum(String fieldName) {
        this.fieldName = fieldName;
    }

    private final String fieldName;

    public String getFieldName() {
        return this.fieldName;
    }

}
