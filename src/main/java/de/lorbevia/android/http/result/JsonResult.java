/*
 * An empty base type that bounds the result types that handlers and callbacks accept.
 */
package de.lorbevia.android.http.result;

public class JsonResult {
}
