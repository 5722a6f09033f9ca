/*
 * Wraps one parsed Jackson JsonNode tree so it can travel wherever a JsonResult is expected.
 */
package de.lorbevia.android.http.result.impl;

import com.fasterxml.jackson.databind.JsonNode;

import de.lorbevia.android.http.result.JsonResult;

public class SingleItemJsonResult extends JsonResult {

    /**
     * Fixed once; the node is stored and returned by reference, not copied.
     */
    private final JsonNode searchResult;

    public SingleItemJsonResult(JsonNode searchResult) {
        this.searchResult = searchResult;
    }

    public JsonNode getSearchResult() {
        return searchResult;
    }
}
