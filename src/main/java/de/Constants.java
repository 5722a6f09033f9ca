/*
 * Each constant holds one fixed string, returned by getName(), naming keys such as paging fields,
 * search results, items and picture URLs.
 */
package de;

public enum Constants {
	PAGINATIONOUTPUT("paginationOutput"), 
	TOTALPAGES("totalPages"),
	ENTRIESPERPAGE("entriesPerPage"),
	PAGENUMBER("pageNumber"),
	TOTALENTRIES("totalEntries"),	
	SEARCHRESULT("searchResult"),
	FINDITEMSADVANCEDRESPONSE("findItemsAdvancedResponse"),
	ITEM("item"),
	GETCATEGORYINFO("CategoryArray"),
	PICTUREURL("PictureURL"),
	/**
	 * The escaped dollar sign means that, used as a regular expression, this matches a literal
	 * $_57 before the suffix.
	 */
	URL57("\\$_57.JPG"),
	SINGLE_ITEM("Item");

    private final String name;

    private Constants(String s) {
        name = s;
    }

    public String getName() {
        return this.name;
    }
}
