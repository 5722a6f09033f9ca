/*
 * Turns a category response body into a CategoryJsonResult that lists each element found under the
 * Category key. The body is decoded with the handler's charset and trimmed. Text starting with a
 * brace or bracket is read with Jackson. Any exception sends control to the string fallback. A
 * parsed body that lacks the expected shape is returned as the bare JsonNode.
 */
package de.lorbevia.android.http.response.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.collect.Lists;

import de.Constants;
import de.lorbevia.android.http.response.JsonJacksonHttpResponseHandler;
import de.lorbevia.android.http.result.impl.CategoryJsonResult;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class CategoryJsonJacksonHttpResponseHandler extends JsonJacksonHttpResponseHandler<CategoryJsonResult> {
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
            	  
            	  final JsonNode searchCategoriesResult = baseNode.findValue(Constants.GETCATEGORYINFO.getName());
                  // Only a lookup result with exactly one child is unpacked. Any other size falls
                  // through and returns the parsed JsonNode rather than a CategoryJsonResult.
                  if (searchCategoriesResult.size() == 1) {
                	  
                	  // Category may sit at any depth below the lookup result. Iterating an array
                	  // yields its elements, and iterating an object yields its field values.
                	  final JsonNode categoryResult = searchCategoriesResult.findValue("Category");
                	  
                      final List<JsonNode> categoryList = Lists.newArrayListWithCapacity(categoryResult.size());
                      final Iterator<JsonNode> categoryIterator = categoryResult.iterator();
						while (categoryIterator.hasNext()) {
                    	  final JsonNode singleCategoryNode = categoryIterator.next();
                    	  categoryList.add(singleCategoryNode);
                      }
                        
                    return new CategoryJsonResult(categoryList);
                  }
              }
            } catch (Exception e) {
                result=null;//prevent start with '{' but not JSON
            }
          }
        }
        // result is null only when parsing was skipped or threw. In that case the caller gets the
        // trimmed string.
        if(result == null) result = jsonString;
        return result;
    }
}
