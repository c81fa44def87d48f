/*
 * Holds one process-wide ExceptionCallback: setHandler stores the first non-null callback it
 * receives and ignores later calls while one is set.
 */
package app.update.callback;

public class ExceptionHandler {
    public static ExceptionCallback handler;

    public static void setHandler(ExceptionCallback callback) {
        if (handler == null) {
            synchronized (ExceptionHandler.class) {
                if (handler == null) {
                    handler = callback;
                }
            }
        }
    }


    public static ExceptionCallback getHandler() {
        return handler;
    }
}
