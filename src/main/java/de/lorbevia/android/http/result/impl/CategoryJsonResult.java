/*
 * Wraps one raw, untyped list as a JsonResult subtype, with its reference fixed at construction.
 */
package de.lorbevia.android.http.result.impl;

import de.lorbevia.android.http.result.JsonResult;

import java.util.List;

public class CategoryJsonResult extends JsonResult {

    /**
     * Kept exactly as passed in, with no copy and no null check.
     */
    private final List searchResult;

    public CategoryJsonResult(List searchResult) {
        this.searchResult = searchResult;
    }

    public List getSearchResult() {
        return searchResult;
    }
}
