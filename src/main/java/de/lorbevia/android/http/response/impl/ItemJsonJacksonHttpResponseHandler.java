/*
 * Turns a search response body into an ItemJsonResult that pairs the pagination totals with the
 * list of item nodes. After decoding and trimming, JSON-looking text is parsed into a tree. The
 * pagination node and the search result node are each located at any depth. Pagination is read
 * first, then items are collected from the search result. Other shapes return the parsed tree, and
 * non-JSON or failing input returns the trimmed string.
 */
package de.lorbevia.android.http.response.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.collect.Lists;

import de.Constants;
import de.lorbevia.android.http.pagination.PaginationOutput;
import de.lorbevia.android.http.response.JsonJacksonHttpResponseHandler;
import de.lorbevia.android.http.response.OnResponseCallback;
import de.lorbevia.android.http.result.impl.ItemJsonResult;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class ItemJsonJacksonHttpResponseHandler extends JsonJacksonHttpResponseHandler<ItemJsonResult> {

	public ItemJsonJacksonHttpResponseHandler() {
		super();
	}
	
	/**
	 * The callback goes to the base handler.
	 */
	public ItemJsonJacksonHttpResponseHandler(final OnResponseCallback<ItemJsonResult> callback) {
		super(callback);
	}
	
	@Override
    protected Object parseResponse(byte[] responseBody) throws JSONException {
        if (null == responseBody) return null;
        Object result = null;
        //trim the string to prevent start with blank, and test if the string looks like JSON. If Jackson can't parse it, the raw string is returned
        String jsonString = getResponseString(responseBody, getCharset());
        if(jsonString != null){
          jsonString = jsonString.trim();
          if(jsonString.startsWith("{") || jsonString.startsWith("[")){
            try {
              result = getObjectMapper().readValue(jsonString, JsonNode.class);
              if(result instanceof JsonNode) {
                final JsonNode baseNode = (JsonNode)result;
                
                final JsonNode paginationNode = baseNode.findValue(Constants.PAGINATIONOUTPUT.getName());
                // Pagination is built before the search result is checked. A missing pagination
                // node gives a PaginationOutput with both totals null.
                final PaginationOutput paginationOutput = new PaginationOutput(paginationNode);
                
                final JsonNode searchResult = baseNode.findValue(Constants.SEARCHRESULT.getName());
                // The search result must exist and have exactly one child. Otherwise control falls
                // through and the parsed JsonNode is returned, and the pagination just read is
                // dropped.
                if (searchResult != null && searchResult.size() == 1) {
                	
                	final JsonNode itemResult = searchResult.findValue(Constants.ITEM.getName());
                	
                	// A search result without items still yields a result, carrying the pagination
                	// and a null list rather than an empty one.
                	if (itemResult == null) {
                		return new ItemJsonResult(paginationOutput, null);
                	}
                	
                    final List<JsonNode> itemList = Lists.newArrayListWithCapacity(itemResult.size());
                    final Iterator<JsonNode> itemIterator = itemResult.iterator();
					// Iterating an array node yields its elements in order, and iterating an
					// object node yields its field values.
					while (itemIterator.hasNext()) {
                    	final JsonNode singleItemNode = itemIterator.next();
                    	itemList.add(singleItemNode);
                    }
                    return new ItemJsonResult(paginationOutput, itemList);
                }
              }
            } catch (Exception e) {
                // This also catches a NumberFormatException from a malformed pagination total, so
                // one bad total makes the whole response fall back to the trimmed string.
                result=null;//prevent start with '{' but not JSON
            }
          }
        }
        if(result == null) result = jsonString;
        return result;
    }
}
