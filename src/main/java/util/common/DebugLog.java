/*
 * Error logging helper; String.valueOf turns a null message into the text "null".
 */
package util.common;

import android.util.Log;

/** 日志输出。 */
public class DebugLog {

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
