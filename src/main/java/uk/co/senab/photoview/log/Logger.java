/*
 * Provides logging calls at debug, info, warning, error and verbose levels, each taking a tag, a
 * message and an optional throwable, and each returning an int.
 */
package uk.co.senab.photoview.log;

public interface Logger {
    int d(String tag, String msg);
    int d(String tag, String msg, Throwable tr);
    int i(String tag, String msg);
    int i(String tag, String msg, Throwable tr);
    int w(String tag, String msg);
    int w(String tag, String msg, Throwable tr);
    int e(String tag, String msg);
    int e(String tag, String msg, Throwable tr);
    int v(String tag, String msg);
    int v(String tag, String msg, Throwable tr);
}
