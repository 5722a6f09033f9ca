/*
 * Carries a single raw list as a JsonResult subtype; the list is set once by the constructor.
 */
package de.lorbevia.android.http.result.impl;

import de.lorbevia.android.http.result.JsonResult;

import java.util.List;

public class GalleryItemJsonResult extends JsonResult {

    /**
     * The getter hands back this same instance, not a copy.
     */
    private final List searchResult;

    public GalleryItemJsonResult(List searchResult) {
        this.searchResult = searchResult;
    }

    public List getSearchResult() {
        return searchResult;
    }
}
