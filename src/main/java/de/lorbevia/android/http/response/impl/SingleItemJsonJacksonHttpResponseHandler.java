package de.lorbevia.android.http.response.impl;

import com.fasterxml.jackson.databind.JsonNode;

import de.Constants;
import de.lorbevia.android.http.response.JsonJacksonHttpResponseHandler;
import de.lorbevia.android.http.result.impl.SingleItemJsonResult;

import org.json.JSONException;

/**
 * Wraps the node named by SINGLE_ITEM in a SingleItemJsonResult.
 */
public class SingleItemJsonJacksonHttpResponseHandler extends JsonJacksonHttpResponseHandler<SingleItemJsonResult> {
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
            	  // Any parsed JSON yields a result even when the field is absent and the wrapped
            	  // node is null. The string is returned only for non-JSON text.
            	  final JsonNode singleItemNode = baseNode.findValue(Constants.SINGLE_ITEM.getName());
                  return new SingleItemJsonResult(singleItemNode);
              }
            } catch (Exception e) {
                result=null;//prevent start with '{' but not JSON
            }
          }
        }
        if(result == null) result = jsonString;
        return result;
    }
}
