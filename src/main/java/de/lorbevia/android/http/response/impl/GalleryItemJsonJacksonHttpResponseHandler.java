/*
 * Turns a response body into a GalleryItemJsonResult that holds every element of the array stored
 * under the picture URL key. The body is decoded and trimmed. JSON-looking text is read with
 * Jackson into a tree, which is searched at any depth for that key. A non-array value returns the
 * parsed tree itself, and non-JSON or failing input returns the trimmed string.
 */
package de.lorbevia.android.http.response.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.google.common.collect.Lists;

import de.Constants;
import de.lorbevia.android.http.response.JsonJacksonHttpResponseHandler;
import de.lorbevia.android.http.result.impl.GalleryItemJsonResult;

import java.util.List;

import org.json.JSONException;

public class GalleryItemJsonJacksonHttpResponseHandler extends JsonJacksonHttpResponseHandler<GalleryItemJsonResult> {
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
            	  
            	  final JsonNode searchPicturesUrlResult = baseNode.findValue(Constants.PICTUREURL.getName());
                  // findValue returns null for a missing key, so this check also covers absence. A
                  // value that is present but not an array also ends with the parsed JsonNode
                  // being returned.
                  if (searchPicturesUrlResult instanceof ArrayNode) {
                      final ArrayNode itemArrayNode = (ArrayNode) searchPicturesUrlResult;
                      final List<JsonNode> pictureUrlList = Lists.newArrayListWithCapacity(itemArrayNode.size());
                      
						// Elements are copied in array order, and an empty array gives an empty
						// list.
						for (JsonNode pictureUrlNode : itemArrayNode) {
                          pictureUrlList.add(pictureUrlNode);
                      }
                      
                      return new GalleryItemJsonResult(pictureUrlList);
                  }
              }
            } catch (Exception e) {
                result=null;//prevent start with '{' but not JSON
            }
          }
        }
        // This is reached with a non-null result only when parsing succeeded but no array was
        // found.
        if(result == null) result = jsonString;
        return result;
    }
}
