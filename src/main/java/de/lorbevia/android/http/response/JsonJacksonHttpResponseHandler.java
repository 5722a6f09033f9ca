package de.lorbevia.android.http.response;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.TextHttpResponseHandler;

import de.lorbevia.android.http.result.JsonResult;

import java.nio.charset.Charset;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Response handler that parses the body with Jackson. A body that parses to a JsonResult goes to
 * onSuccess(int, Header[], T); anything else, and every failed request, goes to
 * onFailure(int, Header[], String, Throwable). Unless a subclass overrides them, both hand the
 * outcome to the callback given at construction, if any.
 */
public abstract class JsonJacksonHttpResponseHandler<T extends JsonResult> extends TextHttpResponseHandler {

	private final ObjectMapper objectMapper = new ObjectMapper();
	private final OnResponseCallback<T> callback;

	public JsonJacksonHttpResponseHandler() {
		this(null);
	}

	public JsonJacksonHttpResponseHandler(final OnResponseCallback<T> callback) {
		super();
		this.callback = callback;
	}

	protected ObjectMapper getObjectMapper() {
		return objectMapper;
	}

	/**
	 * Returns the parsed result, or the body's text when it is not the expected JSON.
	 */
	protected abstract Object parseResponse(byte[] responseBody) throws JSONException;

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
		final Object result;
		try {
			result = parseResponse(responseBody);
		} catch (JSONException e) {
			onFailure(statusCode, headers, getResponseString(responseBody, getCharset()), e);
			return;
		}
		if (result instanceof JsonResult) {
			onSuccess(statusCode, headers, (T) result);
		} else {
			onFailure(statusCode, headers, result == null ? null : result.toString(), null);
		}
	}

	@Override
	public void onSuccess(final int statusCode, final Header[] headers, final String responseString) {
		onSuccess(statusCode, headers, responseString.getBytes(Charset.forName(getCharset())));
	}

	public void onSuccess(final int statusCode, final Header[] headers, final T result) {
		if (callback != null) {
			callback.onJSONResponse(true, result);
		}
	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
		if (callback != null) {
			callback.onJSONResponse(false, null);
		}
	}
}
