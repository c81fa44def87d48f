/*
 * Drops repeated adapter item clicks: onItemClick checks the elapsed uptime against the shared
 * interval and forwards only the clicks that pass to onThrottledItemClick. The timer belongs to
 * the listener, so all items of one adapter share it.
 */
package ui.listener;

import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * BaseQuickAdapter 的防重复点击：同一个监听器在 MIN_CLICK_INTERVAL 毫秒内只响应第一次点击。
 */
public abstract class ThrottledAdapterClickListener implements OnItemClickListener {

    public static final long MIN_CLICK_INTERVAL = ThrottledClickListener.MIN_CLICK_INTERVAL;

    /** Uptime of the last click that got through; negative until the first one. */
    public long lastClickTime = -1;

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        long now = SystemClock.uptimeMillis();
        // A click at exactly the interval passes: with 500 ms, clicks at 1000, 1300 and 1500
        // forward the first and third. A dropped click leaves the timer unchanged.
        if (lastClickTime < 0 || now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            onThrottledItemClick(adapter, view, position);
        }
    }

    public abstract void onThrottledItemClick(BaseQuickAdapter adapter, View view, int position);
}
