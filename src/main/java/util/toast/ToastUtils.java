/*
 * Shows short toasts through the application context, handing the work to ThreadUtils so a call
 * from a background thread still displays on the main thread.
 */
package util.toast;

import android.widget.Toast;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;

/** 短提示，可在任意线程调用，总在主线程显示。 */
public class ToastUtils {

    public static void show(final CharSequence text) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
