/*
 * Pairs pagination data with a raw result list under the JsonResult type; the constructor sets
 * both references once and the getters return them unchanged.
 */
package de.lorbevia.android.http.result.impl;

import de.lorbevia.android.http.pagination.PaginationOutput;
import de.lorbevia.android.http.result.JsonResult;

import java.util.List;

public class ItemJsonResult extends JsonResult {

    private final PaginationOutput paginationOutput;
    private final List searchResult;

    /**
     * Neither argument is checked, so either may be null.
     */
    public ItemJsonResult(PaginationOutput paginationOutput, List searchResult) {
        this.paginationOutput = paginationOutput;
        this.searchResult = searchResult;
    }

    public PaginationOutput getPaginationOutput() {
        return paginationOutput;
    }

    public List getSearchResult() {
        return searchResult;
    }
}
