/*
 * Receives a parsed result of a JsonResult subtype, together with a success flag.
 */
package de.lorbevia.android.http.response;

import de.lorbevia.android.http.result.JsonResult;

public interface OnResponseCallback<T extends JsonResult> {
  void onJSONResponse(boolean isSuccess, T response);
}
