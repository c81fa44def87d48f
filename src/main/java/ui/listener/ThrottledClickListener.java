/*
 * View-click counterpart of ThrottledAdapterClickListener, which takes its interval from here;
 * onClick filters each click and forwards the ones that pass to onThrottledClick.
 */
package ui.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击：同一个监听器在 MIN_CLICK_INTERVAL 毫秒内只响应第一次点击。
 */
public abstract class ThrottledClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_INTERVAL = 500;

    /** Uptime of the last click that got through; negative until the first one. */
    public long lastClickTime = -1;

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        // Uptime does not follow wall-clock changes, so setting the clock cannot reopen or block
        // clicks. The negative start lets the first click through whatever the uptime is.
        if (lastClickTime < 0 || now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            onThrottledClick(v);
        }
    }

    public abstract void onThrottledClick(View v);
}
