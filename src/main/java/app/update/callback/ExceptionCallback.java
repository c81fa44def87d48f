/*
 * Callback contract for passing an exception to one shared handler.
 */
package app.update.callback;

public interface ExceptionCallback {
    void onException(Exception e);
}
